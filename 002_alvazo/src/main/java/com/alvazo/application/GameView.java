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
 * Custom class for game view which encapsulates the canvas supplied by J2ME (extending GameCanvas). This provides
 * the central point for control and access to the graphics surface.
 *
 */
public class GameView extends GameCanvas {

  /**
   * Set by the constructor, so this is null until the first GameView has been built.
   */
  private static GameView instance = null;
  public static final GameView getInstance() { return instance; }

  public Display display;
	public Graphics canvasGraphics;

  /**
   * Is the application paused atm?
   */
  private boolean paused;

  public GameView() {

    // False leaves key events unsuppressed, so keyPressed and keyReleased still fire for game keys
    // as well as getKeyStates.
    super(false);

    instance = this;

		initGraphics();

		setFullScreenMode(true);

    paused = false;

  }

  /**
   * Helper method to draw a sprite onto the device graphics given a position to act as the "top-left" of the sprite.
   * This allows for a common interface of drawing sprite and shapes, so "graphics" variables don't need to be passed
   * around
   * @param sprite sprite to draw onto screen
   * @param posX top-left x position of sprite
   * @param posY top-left y position of sprite
   */
  public final void drawSprite(ImageRegion sprite, int posX, int posY) {
    sprite.draw(canvasGraphics, posX, posY);
  }

  public final void drawSpriteClipped(ImageRegion sprite, int dx, int dy,
      int w, int h, int x, int y) {
    sprite.drawAt(canvasGraphics, dx, dy, w, h, x, y);
  }

	/**
	 * Fetches the canvas graphics, ready to be used by other classes for drawing.
	 */
  public final void initGraphics() {

		// Calls the superclass method because getGraphics below is overridden to return this
		// cached field.
		canvasGraphics = super.getGraphics();

  }

	/**
   * Get the current graphics variable, this is a single Graphics object for the entire game
   * @return Graphics
   */
	public final Graphics getGraphics() {
		return canvasGraphics;
	}

  /**
   * Positive key codes are returned unchanged; the two soft keys map to game actions GAME_A and
   * GAME_B.
   * @param keyCode
   * @return game action id for input manager
   */
  public final int getGameAction(int keyCode) {

    // Positive codes pass through as they are and never reach the platform game-action mapping.
    if (keyCode > 0) { // Valid
      return keyCode;
    }
    switch(keyCode) {
      case -6: return Canvas.GAME_A;
      case -7: return Canvas.GAME_B;
      default:
        return super.getGameAction(keyCode);
    }
  }

  protected final void keyPressed(int keyCode) {

    if (paused)
      return;

    // Until a soft key has been pressed only the soft keys are handled
    if (!com.alvazo.pinball.GameScreen.soundPromptAnswered) {

      // This is an assignment, not a comparison. Input becomes active only on soft key -6 or -7,
      // and any other key is dropped while it stays false.
      if (com.alvazo.pinball.GameScreen.soundPromptAnswered = (keyCode == -6 || keyCode == -7)) {
        // Soft key -6 is passed on as 4 and -7 as 3.
        ScoreStore.getInstance().setSoundSetting(
          keyCode == -6 ? 4 : 3);
        return;
      }
    }
    else {

      if (InputManager.isHeld(keyCode))
        InputManager.getInstance().queuePress(keyCode);
      else {
        InputManager.getInstance().queuePress(getGameAction(keyCode));
      }
    }

  }

  protected final void keyReleased(int keyCode) {

    if (paused)
      return;

    if (InputManager.isHeld(keyCode))
      InputManager.getInstance().queueRelease(keyCode);
    else
      InputManager.getInstance().queueRelease(getGameAction(keyCode));

  }

  protected final void pause() {
    // Key events are ignored from this point on, even while the listeners run onHide.
    paused = true;
    Enumeration e = listeners.elements();
    while (e.hasMoreElements()) {
      Lifecycle listener = (Lifecycle) e.nextElement();
      listener.onHide();
    }
  }

  protected final void resume() {
    Enumeration e = listeners.elements();
    while (e.hasMoreElements()) {
      Lifecycle listener = (Lifecycle)e.nextElement();
      listener.onShow();
    }
    // Cleared only after every listener has handled onShow, so keys pressed during resume are
    // ignored.
    paused = false;
  }

  /**
   *  Registered pause listeners
   */

  private SafeList listeners = new SafeList();

  public final void addListener(Lifecycle l) {
    listeners.add(l);
  }

  public final void removeListener(Lifecycle l) {
    listeners.remove(l);
  }

}
