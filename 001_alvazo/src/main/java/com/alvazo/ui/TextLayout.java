package com.alvazo.ui;

import com.alvazo.GraphicsUtil;

import java.util.Vector;

public final class TextLayout extends GraphicsUtil
{
    /**
     * 32 is the space character.
     */
    private static int findLastSpace(final String text, final int from)
    {
        return text.lastIndexOf(32, from);
    }

    // Number of characters starting at start that fit into width
    private static int measureFit(final String text, final TextRenderer renderer, final int start, final int width)
    {
        // Returns 0 when not even one character fits. For example, if the 6th character first
        // exceeds the width, the result is 5.
        int count = 1;
        while (count <= text.length() - start)
        {
            if (renderer.measureSubstring(text, start, count) > width)
            {
                break;
            }
            ++count;
        }
        return count - 1;
    }

    /**
     * Fills lines with TextLine spans. Each line ends at a line break, then at the last space
     * that fits, then at a hard cut.
     */
    public static final void wrapText(final Vector lines, final String text, final TextRenderer renderer, final int width)
    {
        lines.removeAllElements();
        for (int i = 0; i < text.length(); )
        {
            final int fitCount = Math.max(1, measureFit(text, renderer, i, width));
            // 13 and 10 are CR and LF. When both occur, the earlier one ends the line, and a CR LF or
            // LF CR pair is skipped as one break.
            final int cr = text.indexOf(13, i);
            final int lf = text.indexOf(10, i);
            int breakAt;
            int breakEnd;
            if (cr >= 0 && lf >= 0)
            {
                breakAt = Math.min(cr, lf);
                breakEnd = Math.max(cr, lf) == breakAt + 1 ? breakAt + 1 : breakAt;
            } else if (cr < 0)
            {
                breakAt = lf;
                breakEnd = breakAt;
            } else
            {
                breakAt = cr;
                breakEnd = cr;
            }
            // A break inside or just after the fitting span ends the line there, and the break
            // character is skipped.
            if (breakAt >= 0 && breakAt <= i + fitCount)
            {
                lines.addElement(new TextLine(i, breakAt - i, renderer.measureSubstring(text, i, breakAt - i)));
                i = breakEnd + 1;
            } else if (i + fitCount < text.length())
            {
                // A space inside the span ends the line and is dropped. With no such space, the
                // text is cut at the width.
                final int lastSpace = findLastSpace(text, i + fitCount - 1);
                if (lastSpace < i || lastSpace >= i + fitCount)
                {
                    lines.addElement(new TextLine(i, fitCount, renderer.measureSubstring(text, i, fitCount)));
                    i += fitCount;
                } else
                {
                    lines.addElement(new TextLine(i, lastSpace - i, renderer.measureSubstring(text, i, lastSpace - i)));
                    i = lastSpace + 1;
                }
            } else
            {
                // The remaining text fits, so this is the last line.
                lines.addElement(new TextLine(i, fitCount, renderer.measureSubstring(text, i, fitCount)));
                i += fitCount;
            }
        }
    }
}
