/*
 * Hands out reusable value/index records from a fixed ring of 16 entries created once, instead of
 * allocating one per call. obtain overwrites and returns the next slot in turn, so a record keeps
 * its contents only until 16 more obtain calls have passed.
 */
package com.alvazo.pinball.logic;

public final class FlagPool
{

    private FlagPool()
    {
    }

    final void set(boolean value, int index)
    {
        this.value = value;
        this.index = index;
    }

    static final FlagPool obtain(boolean value, int index)
    {
        FlagPool entry = pool[nextIndex];
        // Wraps around: after slot 15 the next call returns slot 0.
        nextIndex = (nextIndex + 1) % pool.length;
        entry.set(value, index);
        return entry;
    }

    boolean value;
    int index;
    private static FlagPool pool[];
    private static int nextIndex = 0;

    static 
    {
        int size = 16;
        FlagPool entries[] = new FlagPool[size];
        entries[0] = new FlagPool();
        entries[1] = new FlagPool();
        entries[2] = new FlagPool();
        entries[3] = new FlagPool();
        entries[4] = new FlagPool();
        entries[5] = new FlagPool();
        entries[6] = new FlagPool();
        entries[7] = new FlagPool();
        entries[8] = new FlagPool();
        entries[9] = new FlagPool();
        entries[10] = new FlagPool();
        entries[11] = new FlagPool();
        entries[12] = new FlagPool();
        entries[13] = new FlagPool();
        entries[14] = new FlagPool();
        entries[15] = new FlagPool();
        pool = entries;
    }
}
