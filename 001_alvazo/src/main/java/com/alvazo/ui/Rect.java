package com.alvazo.ui;

public final class Rect
{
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

    public Rect(final int n, final int n2, final int n3, final int n4)
    {
        x = n;
        y = n2;
        width = n3;
        height = n4;
    }

    public final void setBounds(final int n, final int n2, final int n3, final int n4)
    {
        x = n;
        y = n2;
        width = n3;
        height = n4;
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
    public static final Rect obtain(final int n, final int n2, final int n3, final int n4)
    {
        // The ring has six entries. A returned Rect is overwritten once six more obtain calls have
        // been made, so results must not be kept.
        final Rect rect = Rect.pool[Rect.poolIndex];
        Rect.poolIndex = (Rect.poolIndex + 1) % Rect.pool.length;
        rect.setBounds(n, n2, n3, n4);
        return rect;
    }

    public static final Rect obtainEmpty()
    {
        return obtain(0, 0, 0, 0);
    }

    /**
     * Smallest rectangle covering both. For example, (0,0,10,10) and (5,5,10,10) give (0,0,15,15).
     */
    public static final void unionInto(final Rect rect, final Rect rect2, final Rect rect3)
    {
        rect.x = Math.min(rect2.x, rect3.x);
        rect.y = Math.min(rect2.y, rect3.y);
        rect.width = Math.max(rect2.x + rect2.width, rect3.x + rect3.width) - rect.x;
        rect.height = Math.max(rect2.y + rect2.height, rect3.y + rect3.height) - rect.y;
    }

    /**
     * Returns false for disjoint or merely touching rectangles. When the width is not positive, y
     * and height are left untouched. For example, (0,0,10,10) and (5,5,10,10) give (5,5,5,5).
     */
    public final boolean intersectInto(final Rect rect, final Rect rect2)
    {
        rect.x = Math.max(this.x, rect2.x);
        rect.width = Math.min(this.x + this.width, rect2.x + rect2.width) - rect.x;
        if (rect.width > 0)
        {
            rect.y = Math.max(this.y, rect2.y);
            rect.height = Math.min(this.y + this.height, rect2.y + rect2.height) - rect.y;
            return rect.height > 0;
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
