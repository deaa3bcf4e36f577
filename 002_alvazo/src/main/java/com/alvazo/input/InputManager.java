package com.alvazo.input;

import com.alvazo.DeviceSettings;
import com.alvazo.EventList;
import com.alvazo.ObjectList;
import com.alvazo.application.GameView;
import com.alvazo.application.Updatable;
import com.alvazo.application.UpdateManager;
import com.alvazo.timer.Clock;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Manages input from the underlying canvas and queues it up to be used by the Input components.
 *
 */

public final class InputManager implements Updatable {

  /**
   * Created eagerly, so getInstance never returns null.
   */
  private static InputManager instance = new InputManager();

  public static final InputManager getInstance() {
    return instance;
  }

  public static final boolean isSpecialKey(int keyCode) {
    // Only this one code counts as special. It skips both getGameAction and remapping.
    return keyCode == -1111111;
  }

  private boolean dirty = false;

  private EventList pendingEvents = new EventList();

  private ObjectList listeners = new ObjectList();

  /**
   * Maps an Integer key code to a Boolean for its last recorded press state.
   */
  private Hashtable heldKeys = new Hashtable(); // Last known pressed state of each key

  private Vector keyEvents = new Vector();      // Queued key events awaiting dispatch

  private int lastPollTime;

  public InputManager() {

  }

  public final boolean start() {
    UpdateManager.getInstance().register(this);
    lastPollTime = 0;
    return true;
  }

  public final void stop() {
    UpdateManager.getInstance().unregister(this);
  }

  public final void addListener(KeyListener l) {
    listeners.add(l);
  }

  public final void removeListener(KeyListener l) {
    listeners.remove(l);
  }

  /**
   * Whether events for the key are accepted; currently every key is.
   * @param keyCode
   * @return whether the key is valid
   */

  private boolean isKeyEnabled(int keyCode) {
      return true;
  }

  private int remapKey(int keyCode) {
    if (isSpecialKey(keyCode)) {
      return keyCode;
    }
    if (!DeviceSettings.remapKeys) {
      return keyCode;
    }

	// Swap the directional game actions when remapping is enabled
    switch(keyCode) {
      // The remap is a cycle of actions 1→5→6→2→1, so every direction still has exactly one
      // source.
      case 1: return 5;
      case 2: return 1;
      case 5: return 6;
      case 6: return 2;
    }
    return keyCode;
  }

  public final void update(int delta) {
    flushEvents();
  }

  public synchronized final void flushEvents() {
    for (int i = 0; i < keyEvents.size(); i++) {

      KeyEvent kevent = (KeyEvent) keyEvents.elementAt(i);

      // Set for every dispatched event, so the 500-tick idle check counts from the last event
      // sent.
      final int time = Clock.getInstance().getTime();
      lastPollTime = time;

      // Inform listeners
      Enumeration e = listeners.elements();
      while (e.hasMoreElements()) {

        // Each queued event goes to every listener, in queue order.
        int keyCode = remapKey(kevent.keyCode);

        if (kevent.pressed)
          ((KeyListener)e.nextElement()).keyPressed(keyCode);
        else
          ((KeyListener)e.nextElement()).keyReleased(keyCode);
      }

    }
    // Both this method and setKeyState are synchronized, so no event can be queued between
    // dispatch and this clear.
    keyEvents.removeAllElements();

    // Release keys that are no longer held once no event arrived for over 500 ticks
    int currentTicks = Clock.getInstance().getTime();
    // Example: last event at 1000 and now 1501 gives 501, which exceeds 500, so held keys are
    // checked against the canvas key state.
    if (currentTicks - lastPollTime > 500) {
      releaseUnheldKeys();
		}

    flushPending();
  }

  private void releaseUnheldKeys() {
    releaseIfUnpressed(Canvas.LEFT, GameCanvas.LEFT_PRESSED);
    releaseIfUnpressed(Canvas.RIGHT, GameCanvas.RIGHT_PRESSED);
    releaseIfUnpressed(Canvas.UP, GameCanvas.UP_PRESSED);
    releaseIfUnpressed(Canvas.DOWN, GameCanvas.DOWN_PRESSED);

    releaseIfUnpressed(Canvas.FIRE, GameCanvas.FIRE_PRESSED);
    releaseIfUnpressed(Canvas.GAME_A, GameCanvas.GAME_A_PRESSED);
    releaseIfUnpressed(Canvas.GAME_B, GameCanvas.GAME_B_PRESSED);
  }

  private void releaseIfUnpressed(int keyCode, int pressedMask) {
    // Check if the key is really pressed...
    int state;

    // A release is synthesized only when the canvas reports the key up while heldKeys still marks
    // it pressed. Removing the entry afterwards makes the release fire once.
    if ( (((state = GameView.getInstance().getKeyStates()) & pressedMask) == 0)
        && (heldKeys.containsKey(new Integer(keyCode))
        && ((Boolean)heldKeys.get(new Integer(keyCode))).booleanValue())) {

      // Unset...
      int remappedCode = remapKey(keyCode);
      Enumeration e = listeners.elements();
      while (e.hasMoreElements()) {
        // Refreshing the time here postpones the next idle check by another 500 ticks.
        lastPollTime = Clock.getInstance().getTime();
        ((KeyListener)e.nextElement()).keyReleased(remappedCode);
      }
      heldKeys.remove(new Integer(keyCode));

    }

  }

  /**
   * Clears the queue and the held state without sending release events to listeners.
   */
  public final void reset() {
    keyEvents.removeAllElements();
    heldKeys.clear();

    dirty = false;
  }

  public final void flushPending() {
    if (dirty) {
      dirty = false;

      // Drain the pending events
      Enumeration e = pendingEvents.elements();
      while (e.hasMoreElements()) {
        e.nextElement();
      }

    }

  }

  public final void pressKey(int keyCode) {
    setKeyState(keyCode, true);
  }

  public final void releaseKey(int keyCode) {
    setKeyState(keyCode, false);
  }

  public synchronized final void setKeyState(int keyCode, boolean pressed) {
    if (!isKeyEnabled(keyCode)) {
      return;
    }

    // An event repeating the recorded state is dropped, so press, press sends only one press.
    if (heldKeys.containsKey(new Integer(keyCode))) {
      if (((Boolean)heldKeys.get(new Integer(keyCode))).booleanValue() == pressed) {
        return; // Redundant event
      }
      heldKeys.remove(new Integer(keyCode));
    }
    heldKeys.put(new Integer(keyCode), new Boolean(pressed));

    KeyEvent keyEvent = new KeyEvent(keyCode, pressed);
    // Save the keyEvent on the key press list
    int coincidence = 0;

    // Scans from newest to oldest. Once a third matching event is found, it is removed, which caps
    // identical queued events at three.
    for (int i = keyEvents.size() - 1; i >= 0; i--) {
      KeyEvent eventToCheck = (KeyEvent)keyEvents.elementAt(i);
      if (eventToCheck.matches(keyEvent)) {
        coincidence++;
        if (coincidence > 2) {
          keyEvents.removeElementAt(i);
          break;
        }
      }
    }

    keyEvents.addElement(keyEvent);
  }

  private static final class KeyEvent {
    // Data class holding information about a key event queued up from the underlying view
    private final int keyCode;
    private final boolean pressed;

    KeyEvent(int keyCode, boolean pressed) {
      this.keyCode = keyCode;
      this.pressed = pressed;
    }

    /**
     * Events match on key code and pressed flag only.
     */
    boolean matches(KeyEvent anotherEvent) {
      if (this.keyCode == anotherEvent.keyCode
          && this.pressed == anotherEvent.pressed) {
        return true;
      }
      return false;
    }
  }

}
