/*
 * Keeps a 3D scene node in step with a logic ball and, once the ball is lost, lets it fall on its
 * own. While not moving, each onVisible call places the node at the ball's 2D table position plus
 * baseZ, rotated by the playfield's angleX and angleY. onBallLost switches to free flight: it
 * seeds a velocity with the same rotation, and onVisible then integrates gravity and position from
 * PauseTimer elapsed time. activate clears the flight and adds the node to the table; bind records
 * baseZ, which syncPosition reads. The listener callbacks other than onBallLost do nothing here.
 */
package com.alvazo.pinball.proto;

import com.alvazo.math.Matrix3;
import com.alvazo.math.Vector2;
import com.alvazo.math.Vector3;
import com.alvazo.pinball.logic.Ball;
import com.alvazo.pinball.logic.AbstractBall;
import com.alvazo.pinball.logic.BallEvent;
import com.alvazo.pinball.logic.BoxBody;
import com.alvazo.pinball.logic.PopBumper;
import com.alvazo.pinball.logic.Flipper;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.GameListener;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.logic.Playfield;
import com.alvazo.pinball.logic.Surface;
import com.alvazo.pinball.logic.Wall;

import javax.microedition.m3g.Group;

/**
 * Mirrors a ball node from the table logic, or flies it freely once onBallLost starts its motion.
 */
class BallMotion extends NodeView implements GameListener {
    /**
     * True from onBallLost until the next activate; it makes onVisible integrate flight instead of
     * mirroring the logic ball.
     */
    private boolean moving = false;
    /**
     * Elapsed time of the last flight step, read as milliseconds since onVisible scales the
     * difference by 0.001.
     */
    private int lastTime;
    private Vector3 position = new Vector3();
    private Vector3 velocity = new Vector3();
    protected float baseZ;

    public final void onCellChange(int kind, int index) {
    }

    public void onDrain(Surface surface) {
    }

    public final void onEnter() {
    }

    public final void onBonusLost() {
    }

    public final void onLaunch(Flipper flipper) {
    }

    public final void onPickup(Wall wall) {
    }

    public final void onReset() {
    }

    public final void onPause() {
    }

    public final void onResume() {
    }

    public final void onSave() {
    }

    public final void onSpinner(BoxBody body) {
    }

    public final void onScore(PopBumper bumper) {
    }

    public final void onNudge() {
    }

    public final void onTrigger(BallEvent event) {
    }

    public final void onUpdate() {
    }

    public final void onWin() {
    }

    public final void onBonusWon() {
    }

    /**
     * Explicit Euler step: velocity is updated first, then the transform moves by velocity times
     * seconds. Gravity's y component is added to velocity z, so the logic's vertical axis drives
     * the scene's z. Example: 50 ms since the last step gives seconds = 0.05 and changes
     * velocity.z by 0.05 times gravity.y.
     */
    protected void onVisible() {
        if (this.moving) {
            int now = PauseTimer.getInstance().getElapsed();
            float seconds = (now - this.lastTime) * 0.001F;
            this.velocity.z += AbstractBall.gravity.y * seconds;
            Vector3 step = new Vector3();
            Vector3.scale(step, this.velocity, seconds);
            this.transform.add(step);
            // Advancing lastTime after each step measures the next step from this one, not from
            // the start of flight.
            this.lastTime = now;
        } else {
            this.syncPosition();
        }
    }

    public final void onBallLost() {
        // Only the first call after activate starts flight; later calls are ignored, so velocity
        // is not reseeded mid-fall.
        if (!this.moving) {
            this.moving = true;
            this.position.copyFrom(this.transform);
            this.lastTime = PauseTimer.getInstance().getElapsed();
            Vector2 center = ((Ball)this.ball).position;
            Playfield orientation = ((Ball)this.ball).orientation;
            float angleX = orientation.angleX;
            float angleY = orientation.angleY;
            // The initial velocity is the ball's table position with z 0, turned by the same
            // playfield rotation that syncPosition uses to place the node.
            Vector3 direction = new Vector3(center.x, center.y, 0.0F);
            Matrix3 matrix = new Matrix3(angleX, angleY, 0.0F);
            Matrix3.transform(this.velocity, matrix, direction);
            // lastTime was just set, so this first step has zero elapsed time and moves nothing.
            this.onVisible();
        }

    }

    /**
     * z comes from baseZ, which bind sets to the node's original z.
     */
    protected final void syncPosition() {
        Vector2 center = this.ball.position;
        Playfield orientation = ((Ball)this.ball).orientation;
        float angleX = orientation.angleX;
        float angleY = orientation.angleY;
        Matrix3 matrix = new Matrix3(angleX, angleY, 0.0F);
        Vector3 point = new Vector3(center.x, center.y, this.baseZ);
        // Writes the rotated point straight into transform, replacing any position left from
        // flight.
        Matrix3.transform(this.transform, matrix, point);
    }

    /**
     * Clearing moving makes the node follow the logic again until the next onBallLost.
     */
    void activate() {
        this.moving = false;
        // deactivate removes the node from the table again.
        Game.getTable().addChild(this);
        super.activate();
    }

    final void deactivate() {
        Game.getTable().removeChild(this);
        super.deactivate();
    }

    /**
     * baseZ is captured only when the parent bind succeeds; on failure it keeps its earlier value.
     */
    public final boolean bind(Group group) {
        if (super.bind(group)) {
            this.baseZ = this.transform.z;
            return true;
        } else {
            return false;
        }
    }
}
