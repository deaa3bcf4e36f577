package com.alvazo.pinball.storage;

/**
 * In the local table, score is the 1-based rank (-1 for an empty slot) and level is the points
 * value.
 */
public final class ScoreEntry
{
    public String name;

    public int score;

    public int level;

    public ScoreEntry(final ScoreStore scoreStore)
    {
        level = 0;
        score = 0;
        name = "";
    }

    public ScoreEntry(final ScoreStore scoreStore, final int score, final String name, final int level)
    {
        this.score = score;
        this.level = level;
        this.name = name;
    }
}
