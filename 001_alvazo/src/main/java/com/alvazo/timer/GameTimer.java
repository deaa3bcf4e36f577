package com.alvazo.timer;

/**
 * elapsed is a snapshot that changes only in updateElapsed, pause and reset. Readers therefore see
 * one stable value per frame.
 */
public final class GameTimer implements TimeSource
{
    public int elapsed;
    private long startTime;
    private int pausedDuration;
    private int frozenTime;
    private int pauseStart;
    private int paused;
    private static GameTimer instance;

    public final int now()
    {
        // The cast keeps the low 32 bits. Differences between two such values stay correct while
        // they are under about 24.8 days.
        return (int) System.currentTimeMillis();
    }

    public final int getElapsed()
    {
        return elapsed;
    }

    public final boolean isPaused()
    {
        return paused > 0;
    }

    public static final GameTimer getInstance()
    {
        return instance;
    }

    /**
     * When paused is positive, the value frozen at pause() is returned. Otherwise: start at 1000,
     * now 6000 and 2000 ms accumulated in pausedDuration gives 3000.
     */
    public final int computeTime()
    {
        if (paused <= 0)
        {
            return (int) (System.currentTimeMillis() - startTime - pausedDuration);
        }
        return frozenTime;
    }

    public final void reset()
    {
        startTime = System.currentTimeMillis();
        pausedDuration = (frozenTime = (elapsed = 0));
        paused = 0;
    }

    public final void updateElapsed()
    {
        elapsed = computeTime();
    }

    public final void pause()
    {
        if (paused == 0)
        {
            elapsed = (frozenTime = computeTime());
            pauseStart = now();
        }
        paused = 1;
    }

    public final void resume()
    {
        // The span since pause() is added to pausedDuration, so computeTime excludes it.
        if (paused != 0)
        {
            pausedDuration += now() - pauseStart;
        }
        paused = 0;
    }

    static
    {
        GameTimer.instance = new GameTimer();
    }
}
