/*
 * Staged body over four pendulum stages, numbered 0 to 3, that keeps the stage after the current
 * one swinging: activate starts it, and onStageEnd stops the current stage (unless stage is 4) and
 * starts the next one while one remains.
 */
package com.alvazo.pinball.logic;

public final class PageCarousel extends StagedBody {

    protected final Plunger createBall() {
        return new SpriteLayer(this);
    }

    public final void activate() {
        super.activate();
        getStage(stage + 1).setSwinging(true);
    }

    protected final void onStageEnd() {
        if (stage != 4) {
            getStage(stage).setSwinging(false);
        }
        if (stage + 1 < 4) {
            getStage(stage + 1).setSwinging(true);
        }
    }

    final void advance(float f) {
        if (active && playing) {
            super.advance(f);
            Pendulum entry = getStage(stage);
            // When the current stage has stopped swinging, the next one is stepped instead, so
            // each call advances exactly one stage.
            if (!entry.swinging && stage + 1 < 4) {
                entry = getStage(stage + 1);
            }
            entry.advance(f);
        }
    }
}
