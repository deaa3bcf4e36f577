package com.alvazo.pinball;

import com.alvazo.AppInfo;
import com.alvazo.DeviceSettings;
import com.alvazo.pinball.ui.ScreenManager;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Main Midlet manager class, this centrally delegates responsibilies to other parts of the application.
 *
 */

public class GameMIDlet extends MIDlet implements Runnable, CommandListener {

  private static GameMIDlet instance;

  public static final GameMIDlet getInstance() {
    return instance;
  }

  private Display display;

  /**
   * main GUI
   */
  private PinballCanvas gameCanvas;

  private static Thread gameThread;
  private boolean running = false;
  private boolean firstStart = true;

  public GameMIDlet() {

    // getInstance returns null until this constructor has run.
    instance = this;

    gameCanvas = new PinballCanvas(this);

    display = Display.getDisplay(this);

    // Read from the application descriptor attribute.
    AppInfo.version = getProperty("MIDlet-Version");

  }

  /**
   * Fetches the display again and re-shows the canvas only if another screen is current.
   */
  public final void ensureCanvasShown() {
    Display newDisplay = Display.getDisplay(this);
    if (display != newDisplay) {
      display = newDisplay;
    }
    if (display.getCurrent() != gameCanvas) {
      display.setCurrent(gameCanvas);
    }
  }

  public final void startApp() {

    display.setCurrent(gameCanvas);

    // startApp runs again after a pause, and only the first call spawns the game thread.
    if (!firstStart)
      return;

    firstStart = false;
    running = true;

    // Spawn the main gamethread
    gameThread = new Thread(this);
    gameThread.start();
  }

  public final void pauseApp() {
  }

  public final void destroyApp(boolean unconditional) {

    stopGame();
  }

  public final void stopGame() {

    if (running) {
      // Action 41 is sent only while running, so repeated stop or destroy calls send it once.
      ScreenManager.getInstance().handleAction(41);
    }

    running = false;

  }

  private synchronized void shutdown() {

    try {

      // Exceptions from releasing the canvas are swallowed, so notifyDestroyed is always reached.
      Thread.yield();

      gameCanvas.release();

    }
    catch(Exception e) {
    }

    // Notify the application manager que estamos destruyendo todlo!
    notifyDestroyed();

  }

  public synchronized final void run() {

    DeviceSettings.load();

    // Try to initialise
    if (!gameCanvas.initialise(false)) {

      // A failed initialise ends the MIDlet without entering the loop.
      shutdown();
      return;
    }

    while (running) {
      // An exception in one tick is printed and the loop continues. Only running becoming false
      // ends it.
      try {
        gameCanvas.tick();
        Thread.yield();
      } catch (Exception e) {
        e.printStackTrace();
      }

    } // While

    // Shutdown the Midlet
    shutdown();

  }

  public final void commandAction(Command c, Displayable d) {

    switch(c.getCommandType()) {
      case Command.STOP:
      case Command.EXIT:
        stopGame();
        break;
    }

  }

  public final String getProperty(String id) {
    return getAppProperty(id);
  }

  public final int getIntProperty(String id) {
    String property = getAppProperty(id);

    // Returns 0 when the attribute is missing or not an integer, because parseInt of null also
    // throws NumberFormatException.
    int parsed = 0;
    try {
      parsed = Integer.parseInt(property);
    }
    catch(NumberFormatException e) {
      // Nothing
    }
    return parsed;
  }

}
