package com.alvazo;

import com.alvazo.application.GameScreen;

/**
 * DisplayState holds a flag for the display.
 */
public final class DisplayState {
    /**
     * when set, cameras passed to GraphicsUtil.configureCamera are rotated
     */
    public static boolean active = false;

    /**
     * Clear the flag and query the back buffer's clip size
     */
    public static final void reset() {
        // GameScreen must already be constructed; getInstance returns null before that.
        active = false;
        GameScreen g = GameScreen.getInstance();
        g.backBuffer.getClipWidth();
        g.backBuffer.getClipHeight();
    }
}
