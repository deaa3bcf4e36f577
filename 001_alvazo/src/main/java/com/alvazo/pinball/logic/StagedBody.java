package com.alvazo.pinball.logic;

import com.alvazo.Tween;
import com.alvazo.math.Matrix3;
import com.alvazo.math.Vector2;
import com.alvazo.math.Vector3;

/**
 * A playfield that moves the ball through five Pendulum stages, numbered 0 to 4.
 */
public class StagedBody extends Playfield
{

    public Plunger ball;
    private Matrix3 translation;
    private Vector3 transform;
    public int stage;
    private Pendulum stages[];

    public final AbstractBall getBall()
    {
        return ball;
    }

    public final void drainListeners()
    {
        super.drainListeners();
    }

    public final boolean isComplete()
    {
        if(super.isComplete() && ball.register())
            return true;
        else
            return false;
    }

    public final void deactivate()
    {
        // Listeners get onStateDeactivated() before the ball stops and the state deactivates.
        notifyDeactivated();
        ball.detach();
        super.deactivate();
    }

    /**
     * stages has five entries, so stage must be between 0 and 4.
     */
    protected final void enterStage(int stage)
    {
        disableInput();
        this.stage = stage;
        ball.attach(stages[this.stage]);
        stageChanged();
    }

    /**
     * This is called from the constructor before subclass fields are initialized, so overrides
     * must not rely on them.
     */
    protected Plunger createBall()
    {
        return new Plunger(this);
    }

    public final Pendulum getStage(int i)
    {
        return stages[i];
    }

    public StagedBody()
    {
        stages = new Pendulum[5];
        stages[0] = new Pendulum();
        stages[1] = new Pendulum();
        stages[2] = new Pendulum();
        stages[3] = new Pendulum();
        stages[4] = new Pendulum();
        translation = new Matrix3();
        transform = new Vector3();
        ball = createBall();
    }

    public void activate()
    {
        // The ball is reset before the state activates. All stages are snapped back before
        // stage 0 is attached, then listeners get onStateActivated().
        ball.onReset();
        super.activate();
        stage = 0;
        stages[0].snapToOrigin();
        stages[1].snapToOrigin();
        stages[2].snapToOrigin();
        stages[3].snapToOrigin();
        stages[4].snapToOrigin();
        enterStage(stage);
        ball.setUpBody();
        notifyActivated();
    }

    protected void onStageEnd()
    {
    }

    public final Vector3 computeTransform(Vector3 out, Vector2 point, Pendulum pendulum)
    {
        // Rotates (point, ball.radius) by angleX and angleY. It then offsets x and y by the
        // pendulum position and z by its height.
        translation.setEulerAngles(angleX, angleY, 0.0F);
        transform.set(point.x, point.y, ball.radius);
        Matrix3.transform(out, translation, transform);
        Vector2 offset = pendulum.position;
        out.x = out.x + offset.x;
        out.y = out.y + offset.y;
        out.z = out.z + pendulum.height;
        return out;
    }

    public final boolean isFinalStage()
    {
        if(stage != 4)
            return false;
        else
        	return true;
    }

    public final boolean onTap(Tween tween, float x, float y)
    {
        if(super.onTap(tween, x, y))
        {
            // Stages step down 1.5 each in y and alternate x. Each height equals its y offset.
            stages[0].placeAt(new Vector2(0.0F, 0.0F), 0.0F);
            stages[1].placeAt(new Vector2(1.5F, -1.5F), -1.5F);
            stages[2].placeAt(new Vector2(0.0F, -3F), -3F);
            stages[3].placeAt(new Vector2(-1.5F, -4.5F), -4.5F);
            stages[4].placeAt(new Vector2(0.0F, -6F), -6F);
            if(ball.load())
                return true;
        }
        return false;
    }

    void advance(float dt)
    {
        if(active && playing)
        {
            super.advance(dt);
            boolean wasFalling = ball.falling;
            ball.advance(dt);
            if(ball.falling)
            {
                if(ball.isPastAnchor())
                    lose();
            } else
            {
                enableInput();
                if(stage == 4)
                    win();
                if(wasFalling)
                    onStageEnd();
                // Leaving the current stage's region moves to the next stage. Stage 4, the last,
                // has no next stage.
                if(stage < 4 && !stages[stage].isWithin(ball.position))
                    enterStage(stage + 1);
            }
        }
    }
}
