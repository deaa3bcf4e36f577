package com.alvazo.application;

import com.alvazo.ImageRegion;
import com.alvazo.SafeList;
import com.alvazo.input.InputManager;
import com.alvazo.pinball.storage.ScoreStore;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * GameScreen handles rendering and setup for the screen and forwards key
 * input and show/hide notifications.
 */
public class GameScreen extends GameCanvas {
    /**
     * screen on display
     */
    private static GameScreen instance = null;

    /**
     * lifecycle listeners notified on show and hide
     */
    private SafeList listeners = new SafeList();

    /**
     * backBuffer for the GameScreen
     */
    public Graphics backBuffer;

    /**
     * display to render to
     */
    public Display display;

    /**
     * Returns the most recently constructed GameScreen, or null before the first one.
     */
    public static final GameScreen getInstance() {
        return instance;
    }

    /**
     * Get the GameScreen Graphics
     *
     * @see javax.microedition.lcdui.game.GameCanvas#getGraphics()
     */
    public final Graphics getGraphics() {
        // Returns the Graphics held since the last captureGraphics, not a fresh one on each call.
        return backBuffer;
    }

    /**
     * Draw a Sprite region to the Graphics
     *
     * @param region
     *            region sprite
     * @param x
     *            rendering location
     * @param y
     *            rendering location
     */
    public final void drawSprite(ImageRegion region, int x, int y) {
        region.draw(backBuffer, x, y);
    }

    /**
     * Draw a region of a Sprite
     */
    public final void drawSpriteRegion(ImageRegion region, int dx, int dy, int w, int h, int x, int y) {
        region.drawAt(backBuffer, dx, dy, w, h, x, y);
    }

    public final void addListener(Lifecycle listener) {
        listeners.add(listener);
    }

    public final void removeListener(Lifecycle listener) {
        listeners.remove(listener);
    }

    public final void captureGraphics() {
        backBuffer = super.getGraphics();
    }

    /**
     * Map the soft keys (-21 and -22) to their own actions; other non-positive
     * codes use the platform mapping and positive codes pass through.
     */
    public final int getGameAction(int keyCode) {
        // -22 maps to GAME_B and -21 to GAME_A; positive codes are returned unchanged as actions.
        if (keyCode <= 0) {
            switch (keyCode) {
                case -22:
                    return Canvas.GAME_B;
                case -21:
                    return Canvas.GAME_A;
                default:
                    return super.getGameAction(keyCode);
            }
        }
        return keyCode;
    }

    /**
     * True from the start of fireHide until fireShow has notified every listener; key events in
     * that window are dropped.
     */
    private boolean transitioning;

    protected final void keyReleased(int keyCode) {
        if (transitioning) {
            return;
        }

        // When InputManager.isHeld(keyCode) is true the raw code is queued, otherwise its game
        // action.
        // keyPressed makes the same choice, so press and release codes match.
        if (InputManager.isHeld(keyCode)) {
            InputManager.getInstance().queueRelease(keyCode);
        } else {
            InputManager.getInstance().queueRelease(this.getGameAction(keyCode));
        }
    }

    protected final void keyPressed(int keyCode) {
        if (transitioning) {
            return;
        }

        // Until the splash is done, only -21 or -22 count. -21 stores sound setting 4 and -22
        // stores 3; any other key is ignored.
        if (!com.alvazo.pinball.GameScreen.soundPromptAnswered) {
            // the first soft key press picks the sound setting
            com.alvazo.pinball.GameScreen.soundPromptAnswered = keyCode == -21 || keyCode == -22;
            if (com.alvazo.pinball.GameScreen.soundPromptAnswered) {
                ScoreStore.getInstance().setSoundSetting(keyCode == -21 ? 4 : 3);
            }
        } else {
            if (InputManager.isHeld(keyCode)) {
                InputManager.getInstance().queuePress(keyCode);
            } else {
                InputManager.getInstance().queuePress(this.getGameAction(keyCode));
            }
        }
    }

    protected final void fireShow() {

        // The loop must run until hasMoreElements is false, or the SafeList's iterator count is
        // never released.
        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            Lifecycle listener = (Lifecycle) enumeration.nextElement();
            listener.onShow();
        }

        transitioning = false;
    }

    public GameScreen() {
		// false keeps keyPressed and keyReleased events delivered to this canvas.
		super(false);

		GameScreen.instance = this;

		captureGraphics();
		this.setFullScreenMode(true);
        transitioning = false;
	}

    protected final void fireHide() {
        // Set before notifying, so keys arriving during onHide are already ignored.
        transitioning = true;

        for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
            Lifecycle listener = (Lifecycle) enumeration.nextElement();
            listener.onHide();
        }
    }

}
