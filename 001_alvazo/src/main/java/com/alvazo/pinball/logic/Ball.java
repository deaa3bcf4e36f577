/*
 * Moves a ball each step and drains it once it leaves the table area. integrate adds gravity,
 * tilted by the playfield's two angles, to the velocity, and advance checks the position against a
 * limit of 2.1 on each axis; onDrain then sets drained and tells both the table and the playfield.
 * The orientation field must be assigned before the first integrate or drain, since the
 * constructor leaves it unset.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

public class Ball extends AbstractBall {

    protected boolean drained;
    private Vector2 scratchVelocity;
    public Playfield orientation;

    final void refresh() {
        super.refresh();
    }

    protected void onDrain() {
        drained = true;
        Game.getTable().onBallLost();
        orientation.lose();
    }

    protected final void integrate(float f) {
        // Tilt angles in radians become gravity components, e.g. angleY 0.1 gives about 0.0998 ×
        // gravity.y.
        scratchVelocity.set((float) Math.sin(orientation.angleY), (float) Math.sin(orientation.angleX));
        scratchVelocity.scaleBy(gravity.y);
        // Scaling by the step length f makes this the velocity change for one step.
        scratchVelocity.scaleBy(f);
        velocity.add(scratchVelocity);
    }

    public final void onReset() {
        drained = false;
        super.onReset();
    }

    public final void setUpBody() {
        super.setUpBody();
        velocity.set(0.0F, 0.0F);
        // The start point lies inside the 2.1 limits that advance checks, so a fresh ball is not
        // drained at once.
        position.set(1.6F, 1.7F);
    }

    public final void advance(float f) {
        float limitX = 2.1F;
        float limitY = 2.1F;
        super.advance(f);
        Vector2 pos = position;
        // Either axis alone is enough, e.g. (2.2, 0) drains; the drained test keeps a ball that
        // stays outside from being reported again until onReset clears it.
        if (!drained && (Math.abs(pos.x) > limitX || Math.abs(pos.y) > limitY)) {
            onDrain();
        }
    }

    protected final boolean isDrained() {
        return false;
    }

    public Ball() {
        drained = false;
        scratchVelocity = new Vector2();
    }
}
