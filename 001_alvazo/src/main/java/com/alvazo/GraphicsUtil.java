package com.alvazo;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.m3g.Camera;

/**
 * GraphicsUtil contains helper methods for cameras and text layout
 */
public class GraphicsUtil {
    /**
     * Rotate a camera while the display flag is set. The camera is marked
     * through its user object so it is only rotated once.
     *
     * @param camera
     *            camera to configure
     */
    public static final void configureCamera(Camera camera) {
        // Any non-null user object, not only the marker set below, makes this return without
        // rotating.
        if (!DisplayState.active || camera.getUserObject() != null) {
            return;
        }

        // Rotates 90 degrees about the negative z axis.
        camera.setOrientation(90.0f, 0.0f, 0.0f, -1.0f);

        camera.setUserObject(new Boolean(true));
    }

    /**
     * Get the maximum number of characters that are going to fit in the
     * specified width
     *
     * @param s text
     * @param f font
     * @param width width
     * @return number
     */
    public static final int maxFittingChars(String s, Font f, int width) {
        // Returns the longest prefix length whose width is at most width. With prefix widths 6, 12,
        // 18 and width 15 the result is 2. An empty string or a too-wide first character gives 0.
        int c = 1;
        for (; c <= s.length(); c++) {
            if (f.substringWidth(s, 0, c) > width) {
                break;
            }
        }

        return c - 1;
    }

    /**
     * Wrap lines in text so that they fit in the specified width
     *
     * @param s text to wrap
     * @param f font
     * @param width width
     * @return array of strings
     */
    public static final String[] wrapLines(String s, Font f, int width) {
        Vector vector = new Vector();
        int end;
        while (s.length() > 0) {
            int nChars = Math.max(1, maxFittingChars(s, f, width));
            int cr = s.indexOf('\r');
            int lf = s.indexOf('\n');

            // A CR or LF inside the fitting prefix ends the line at whichever of the two comes
            // first.
            if ((cr >= 0 && cr < nChars) || (lf >= 0 && lf < nChars)) {
                if (cr < 0 || cr >= nChars)
                    cr = nChars;
                if (lf < 0 || lf >= cr)
                    lf = cr;
                end = lf;
            } else if (nChars < s.length()) {
                // Breaks at the last space at or before nChars; a word with no earlier space is
                // cut at nChars.
                end = s.lastIndexOf(' ', nChars);
                if (end < 0)
                    end = nChars;
            } else {
                end = nChars;
            }

            vector.addElement(s.substring(0, end));
            // Spaces at the break are dropped, then one CRLF or LFCR pair is consumed as a single
            // break.
            for (; end < s.length() && s.charAt(end) == ' '; end++)
                ;
            if (end < s.length() && s.charAt(end) == '\r') {
                end++;
                if (end < s.length() && s.charAt(end) == '\n')
                    end++;
            } else if (end < s.length() && s.charAt(end) == '\n') {
                end++;
                if (end < s.length() && s.charAt(end) == '\r')
                    end++;
            }

            s = s.substring(end);
        }

        String lines[] = new String[vector.size()];
        for (int j = 0; j < vector.size(); j++)
            lines[j] = (String) vector.elementAt(j);

        return lines;
    }
}
