package com.alvazo.ui;

import com.alvazo.timer.GameTimer;
import com.alvazo.timer.TimeSource;

/**
 * Returns GameTimer's elapsed snapshot minus startTime, so it changes only when updateElapsed,
 * pause or reset runs.
 */
public final class ElapsedClock implements TimeSource
{
    private static ElapsedClock instance;
    private int startTime;

    public static final TimeSource getInstance()
    {
        return ElapsedClock.instance;
    }

    public final int getElapsed()
    {
        return GameTimer.getInstance().elapsed - startTime;
    }

    public final boolean isPaused()
    {
        return GameTimer.getInstance().isPaused();
    }

    static
    {
        ElapsedClock.instance = new ElapsedClock();
    }
}
