/*
 * Mutable integer rectangle with union and intersection that write into a rectangle the caller
 * passes in. A static ring of six shared instances supplies temporary rectangles through obtain
 * without allocating.
 */
package com.alvazo.ui;

public final class Rect
{
    /**
     * obtain cycles through these six, so a seventh call returns the first again with new bounds;
     * a caller must not keep a pooled rectangle across six further obtain calls.
     */
    private static Rect[] pool;
    private static int poolIndex;
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect()
    {
        x = 0;
        y = 0;
        width = 0;
        height = 0;
    }

    public Rect(final int x, final int y, final int width, final int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void setBounds(final int x, final int y, final int width, final int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void copyFrom(final Rect rect)
    {
        x = rect.x;
        y = rect.y;
        width = rect.width;
        height = rect.height;
    }

    public final String toString()
    {
        return new StringBuffer().append("(").append(x).append(", ").append(y).append(", ").append(width).append(", ").append(height).append(")").toString();
    }

    // Hands out the next rectangle from a small ring of shared instances
    public static final Rect obtain(final int x, final int y, final int width, final int height)
    {
        final Rect rect = Rect.pool[Rect.poolIndex];
        Rect.poolIndex = (Rect.poolIndex + 1) % Rect.pool.length;
        rect.setBounds(x, y, width, height);
        return rect;
    }

    public static final Rect obtainEmpty()
    {
        return obtain(0, 0, 0, 0);
    }

    /**
     * Smallest rectangle that covers both: (0,0,10,10) and (5,5,10,10) give (0,0,15,15).
     */
    public static final void unionInto(final Rect out, final Rect a, final Rect b)
    {
        out.x = Math.min(a.x, b.x);
        out.y = Math.min(a.y, b.y);
        out.width = Math.max(a.x + a.width, b.x + b.width) - out.x;
        out.height = Math.max(a.y + a.height, b.y + b.height) - out.y;
    }

    /**
     * Checks overlap in x first and fills y only when the width is positive: (0,0,10,10) with
     * (5,5,10,10) gives (5,5,5,5) and true, while rectangles that only touch at an edge give width
     * 0 and false.
     */
    public final boolean intersectInto(final Rect out, final Rect other)
    {
        out.x = Math.max(this.x, other.x);
        out.width = Math.min(this.x + this.width, other.x + other.width) - out.x;
        if (out.width > 0)
        {
            out.y = Math.max(this.y, other.y);
            out.height = Math.min(this.y + this.height, other.y + other.height) - out.y;
            return out.height > 0;
        }
        return false;
    }

    static
    {
        Rect.pool = new Rect[]
        {
            new Rect(),
            new Rect(),
            new Rect(),
            new Rect(),
            new Rect(),
            new Rect()
        };
        Rect.poolIndex = 0;
    }
}
