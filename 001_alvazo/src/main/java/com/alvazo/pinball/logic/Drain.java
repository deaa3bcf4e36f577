/*
 * A ball body that starts at rest at (4.21, 2.2), gains gravity × time in velocity on each
 * integrate step and counts as drained below y = -6.4; refresh also resets the table.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

public final class Drain extends AbstractBall
{
    private static final Vector2 leftNudge;
    private static final Vector2 rightNudge;
    private Vector2 drainVel;

    public final void setUpBody()
    {
        super.setUpBody();
        velocity.set(0.0F, 0.0F);
        position.set(4.21F, 2.2F);
    }

    protected final void integrate(float time)
    {
        drainVel.copyFrom(gravity);
        drainVel.scaleBy(time);
        velocity.add(drainVel);
    }

    final void nudge()
    {
        // Pushes toward x = 0 and upward: x = -1 gets (1, 1) added, x = 2 gets (-1, 1); x = 0
        // counts as the right side.
        if(position.x < 0.0F)
        {
            velocity.add(leftNudge);
            return;
        }
        else
        {
            velocity.add(rightNudge);
            return;
        }
    }

    protected final boolean isDrained()
    {
        return position.y < -6.4;
    }

    final void refresh()
    {
        super.refresh();
        Game.getTable().onReset();
    }

    public Drain()
    {
        drainVel = new Vector2();
    }

    static
    {
        leftNudge = new Vector2(1.0F, 1.0F);
        rightNudge = new Vector2(-1.0F, 1.0F);
    }
}
