package com.alvazo.ui;

import com.alvazo.GraphicsUtil;

import java.util.Vector;

public final class TextLayout extends GraphicsUtil
{
    /**
     * 32 is the space character.
     */
    private static int findLastSpace(final String s, final int n)
    {
        return s.lastIndexOf(32, n);
    }

    // Number of characters starting at n that fit into the width n2
    private static int measureFit(final String s, final TextRenderer textRenderer, final int n, final int n2)
    {
        // Returns 0 when not even one character fits. For example, if the 6th character first
        // exceeds the width, the result is 5.
        int n3 = 1;
        while (n3 <= s.length() - n)
        {
            if (textRenderer.measureSubstring(s, n, n3) > n2)
            {
                break;
            }
            ++n3;
        }
        return n3 - 1;
    }

    /**
     * Fills vector with TextLine spans. Each line ends at a line break, then at the last space
     * that fits, then at a hard cut.
     */
    public static final void wrapText(final Vector vector, final String s, final TextRenderer textRenderer, final int n)
    {
        vector.removeAllElements();
        for (int i = 0; i < s.length(); )
        {
            final int measureFit = Math.max(1, measureFit(s, textRenderer, i, n));
            // 13 and 10 are CR and LF. When both occur, the earlier one ends the line, and a CR LF or
            // LF CR pair is skipped as one break.
            final int index = s.indexOf(13, i);
            final int index2 = s.indexOf(10, i);
            int n2;
            int n3;
            if (index >= 0 && index2 >= 0)
            {
                n2 = Math.min(index, index2);
                n3 = Math.max(index, index2) == n2 + 1 ? n2 + 1 : n2;
            } else if (index < 0)
            {
                n2 = index2;
                n3 = n2;
            } else
            {
                n2 = index;
                n3 = index;
            }
            // A break inside or just after the fitting span ends the line there, and the break
            // character is skipped.
            if (n2 >= 0 && n2 <= i + measureFit)
            {
                vector.addElement(new TextLine(i, n2 - i, textRenderer.measureSubstring(s, i, n2 - i)));
                i = n3 + 1;
            } else if (i + measureFit < s.length())
            {
                // A space inside the span ends the line and is dropped. With no such space, the
                // text is cut at the width.
                final int lastSpace = findLastSpace(s, i + measureFit - 1);
                if (lastSpace < i || lastSpace >= i + measureFit)
                {
                    vector.addElement(new TextLine(i, measureFit, textRenderer.measureSubstring(s, i, measureFit)));
                    i += measureFit;
                } else
                {
                    vector.addElement(new TextLine(i, lastSpace - i, textRenderer.measureSubstring(s, i, lastSpace - i)));
                    i = lastSpace + 1;
                }
            } else
            {
                // The remaining text fits, so this is the last line.
                vector.addElement(new TextLine(i, measureFit, textRenderer.measureSubstring(s, i, measureFit)));
                i += measureFit;
            }
        }
    }
}
