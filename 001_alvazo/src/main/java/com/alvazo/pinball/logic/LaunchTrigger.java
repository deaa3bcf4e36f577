package com.alvazo.pinball.logic;

public final class LaunchTrigger extends Surface {

    /**
     * One-way: no method here sets winning back to false.
     */
    public final void markWinning() {
        winning = true;
    }

    public final void applyResponse(AbstractBall ball, Contact contact) {
        // Moves the ball to the contact point and leaves its velocity unchanged.
        ball.setPosition(contact.position);
    }

    public final boolean register() {
        enabled = true;
        Game.getTargetBank().colliders.add(this);
        return true;
    }

    public final void tick() {
        TargetBank bank = Game.getTargetBank();
        // Reports the ball in this hole, then loses or wins the bank by the flag.
        Game.getTable().onDrain(this);
        if (!winning) {
            bank.lose();
            return;
        } else {
            bank.win();
            return;
        }
    }

    public LaunchTrigger() {
        winning = false;
    }

    private boolean winning;
}
