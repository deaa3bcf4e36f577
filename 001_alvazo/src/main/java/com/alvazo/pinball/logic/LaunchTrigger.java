package com.alvazo.pinball.logic;

public final class LaunchTrigger extends Surface {

    /**
     * One-way: no method here sets released back to false.
     */
    public final void markReleased() {
        released = true;
    }

    public final void applyResponse(Ball2 ball, Contact contact) {
        // Moves the ball to the contact point and leaves its velocity unchanged.
        ball.setPosition(contact.position);
    }

    public final boolean register() {
        enabled = true;
        Game.getTargetBank().launchQueue.add(this);
        return true;
    }

    public final void tick() {
        TargetBank zoneManager = Game.getTargetBank();
        // Re-adds itself as a surface every tick, then holds or releases the ball by the flag.
        Game.getPlayfield().addSurface(this);
        if (!released) {
            zoneManager.holdBall();
            return;
        } else {
            zoneManager.releaseBall();
            return;
        }
    }

    public LaunchTrigger() {
        released = false;
    }

    private boolean released;
}
