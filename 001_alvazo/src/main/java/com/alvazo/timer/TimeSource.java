package com.alvazo.timer;

/**
 * A clock the renderer can run on: GameTimer, PauseTimer or ElapsedClock.
 */
public interface TimeSource {
    int getElapsed();

    /**
     * True while the clock is frozen.
     */
    boolean isPaused();
}
