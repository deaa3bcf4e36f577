/*
 * Base for positioned UI elements that keeps a flag byte in which bit 0 means visible and bit 1
 * means active. Subclasses supply the size and the painting.
 */
package com.alvazo.ui;

public abstract class Widget
{
    private byte flags;
    public short x;
    public short y;

    public Widget()
    {
        flags = 0;
        x = 0;
        y = 0;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public void paint(final int n, final int n2)
    {
    }

    public final boolean isVisible()
    {
        return (flags & 0x1) != 0x0;
    }

    public final boolean isActive()
    {
        return (flags & 0x2) != 0x0;
    }

    /**
     * Positions are truncated to short, so values above 32767 wrap.
     */
    public final void setPosition(final int n, final int n2)
    {
        this.x = (short) n;
        this.y = (short) n2;
    }

    public void show()
    {
        flags |= 1;
    }

    public void hide()
    {
        // The mask -2 clears only bit 0 and leaves the active bit set.
        flags &= -2;
    }

    public boolean activate()
    {
        // Activation leaves the widget hidden, so a later show is needed to make it visible.
        flags &= -2;
        flags |= 0x2;
        return true;
    }
}
