package com.alvazo.timer;

/**
 * elapsed is a snapshot that changes only in updateElapsed, start and reset. Readers therefore see
 * one stable value per frame.
 */
public final class GameTimer implements TimeSource
{
    public int elapsed;
    private long startTime;
    private int pausedDuration;
    private int frozenTime;
    private int pauseStart;
    private int running;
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

    public final boolean isRunning()
    {
        return running > 0;
    }

    public static final GameTimer getInstance()
    {
        return instance;
    }

    /**
     * When running is positive, the value frozen at start() is returned. Otherwise: start at 1000,
     * now 6000 and 2000 ms accumulated in pausedDuration gives 3000.
     */
    public final int computeTime()
    {
        if (running <= 0)
        {
            return (int) (System.currentTimeMillis() - startTime - pausedDuration);
        }
        return frozenTime;
    }

    public final void reset()
    {
        startTime = System.currentTimeMillis();
        pausedDuration = (frozenTime = (elapsed = 0));
        running = 0;
    }

    public final void updateElapsed()
    {
        elapsed = computeTime();
    }

    public final void start()
    {
        if (running == 0)
        {
            elapsed = (frozenTime = computeTime());
            pauseStart = now();
        }
        running = 1;
    }

    public final void stop()
    {
        // The span since start() is added to pausedDuration, so computeTime excludes it.
        if (running != 0)
        {
            pausedDuration += now() - pauseStart;
        }
        running = 0;
    }

    static
    {
        GameTimer.instance = new GameTimer();
    }
}
