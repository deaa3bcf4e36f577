package com.alvazo.pinball.storage;

/**
 * In the local table, rank is the 1-based rank (-1 for an empty slot).
 */
public final class ScoreEntry
{
    public String name;

    public int rank;

    public int points;

    public ScoreEntry(final ScoreStore scoreStore)
    {
        points = 0;
        rank = 0;
        name = "";
    }

    public ScoreEntry(final ScoreStore scoreStore, final int rank, final String name, final int points)
    {
        this.rank = rank;
        this.points = points;
        this.name = name;
    }
}
