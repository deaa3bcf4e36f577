/*
 * A bonus playfield that, on a successful tap, loads a bumper from "/table_bonus1.raw" and its own
 * ball. activate registers the bumper and resets the ball, and deactivate unregisters and detaches
 * them; bumper stays null until onTap succeeds. It counts as complete only when the playfield is
 * complete, the ball registers and the bumper is active.
 */
package com.alvazo.pinball.logic;

import com.alvazo.Tween;

public final class TableBonus extends Playfield
{
    private Ball ball;
    private Bumper bumper;

    public final boolean onTap(Tween tween, float x, float y)
    {
        if(super.onTap(tween, x, y))
        {
            bumper = new Bumper();
            if(!(bumper == null | !bumper.load("/table_bonus1.raw", 4.2F, 4.2F)))
            {
                ball.orientation = this;
                if(ball.load())
                    return true;
            }
        }
        return false;
    }

    public final void deactivate()
    {
        notifyDeactivated();
        ball.detach();
        bumper.unregister();
        super.deactivate();
    }

    public final void activate()
    {
        super.activate();
        bumper.register();
        ball.onReset();
        ball.setUpBody();
        notifyActivated();
    }

    public final void drainListeners()
    {
        super.drainListeners();
    }

    public final AbstractBall getBall()
    {
        return ball;
    }

    public final boolean isComplete()
    {
        // The && order means ball.register() runs only after super.isComplete() is true.
        return super.isComplete() && ball.register() && bumper.isActive();
    }

    final void advance(float time)
    {
        // The table advances only while both active and playing are set.
        if(active && playing)
        {
            super.advance(time);
            ball.advance(time);
        }
    }

    public TableBonus()
    {
        ball = new Ball();
        bumper = null;
        // The ball must stay on the board until the time runs out.
        duration = 30000;
    }
}
