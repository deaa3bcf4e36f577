/*
 * Moves a point side to side about a fixed anchor. advance adds dt to a phase and sets x to the
 * anchor's x plus 2 times sin(phase), leaving y alone. isWithin tests an offset against a square
 * with half-size 1.5.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

public final class Pendulum
{

    public float height;
    private Vector2 constraintPoint;
    protected float phase;
    public Vector2 position;
    public boolean swinging;

    final void placeAt(Vector2 origin, float height)
    {
        constraintPoint.copyFrom(origin);
        position.copyFrom(origin);
        this.height = height;
        phase = 0.0F;
    }

    final void snapToOrigin()
    {
        position.copyFrom(constraintPoint);
    }

    Pendulum()
    {
        position = new Vector2();
        constraintPoint = new Vector2();
        swinging = false;
    }

    public final void setSwinging(boolean swinging)
    {
        this.swinging = swinging;
        // Starting a swing resets the phase, so x begins at the anchor and moves first toward +x.
        if(this.swinging)
            phase = 0.0F;
    }

    public final void advance(float dt)
    {
        if(swinging)
        {
            phase += dt;
            position.x = constraintPoint.x + 2.0F * (float)Math.sin(phase);
        }
    }

    final boolean isWithin(Vector2 offset)
    {
        return Math.abs(offset.x) <= 1.5F && Math.abs(offset.y) <= 1.5F;
    }
}
