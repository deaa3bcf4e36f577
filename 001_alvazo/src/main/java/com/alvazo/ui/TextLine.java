/*
 * Start offset and character count of one line produced by TextLayout.wrapText.
 */
package com.alvazo.ui;

public final class TextLine
{
    public int offset;
    public int length;

    public TextLine(final int offset, final int length, final int width)
    {
        this.offset = offset;
        this.length = length;
    }
}
