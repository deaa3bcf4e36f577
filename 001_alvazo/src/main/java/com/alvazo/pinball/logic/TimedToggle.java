/*
 * A circular surface on the bonus table that stops the ball dead at the contact point, and whose
 * tick() calls the table's onDrain and the bonus table's lose. tick(float) flips it on or off
 * every five seconds of PauseTimer time; register adds it disabled.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

public final class TimedToggle extends Surface
{
    private int lastTick;

    public final void onDisable()
    {
        disable();
    }

    public final void tick()
    {
        Game.getTable().onDrain(this);
        Game.getBonusTable().lose();
    }

    public final void unregister()
    {
        Game.getBonusTable().colliders.remove(this);
    }

    public final boolean register()
    {
        enabled = false;
        Game.getBonusTable().colliders.add(this);
        return true;
    }

    // Flips the surface on or off every five seconds
    final void tick(float time)
    {
        if(PauseTimer.getInstance().getElapsed() - lastTick >= 5000)
        {
            enabled = !enabled;
            // Advancing lastTick by 5000 instead of reading the clock keeps the period fixed.
            lastTick += 5000;
        }
    }

    public final void reset()
    {
        // Subtracting 0 to 4998 ms makes the first flip come between 2 and 5000 ms after reset.
        lastTick = PauseTimer.getInstance().getElapsed() - com.alvazo.Util.getRandom().nextInt(4999);
        enable();
    }

    public final void applyResponse(AbstractBall ball, Contact hit)
    {
        ball.setVelocity(Vector2.ZERO);
        ball.setPosition(hit.position);
    }
}
