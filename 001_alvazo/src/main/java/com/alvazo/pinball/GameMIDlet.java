/*
 * MIDlet lifecycle entry that owns one GameScreen and drives it from its own maximum-priority
 * thread. The first startApp starts that thread, and later calls only unpause the screen. run
 * initializes the screen, then repaints it in a yielding loop until stopGame clears running.
 * stopGame can be reached through commandAction or destroyApp. The loop then shuts the screen down
 * and calls notifyDestroyed.
 */
package com.alvazo.pinball;

import com.alvazo.AppInfo;
import com.alvazo.DisplayState;
import com.alvazo.pinball.ui.GameMenu;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable,
		CommandListener
{
	private static Thread gameThread;
	private static GameMIDlet instance = null;

	/**
	 * Volatile because stopGame clears it from lifecycle or command callbacks while the game
	 * thread polls it in run.
	 */
	private volatile boolean running = false;
	public GameScreen game;
	private boolean firstStart = true;
	public Display display;

	public static final GameMIDlet getInstance ()
	{
		return instance;
	}

	public final void showGameScreen ()
	{
		Display temp = Display.getDisplay (this);
		if (display != temp)
			display = temp;

		if (display.getCurrent () != game)
			display.setCurrent (game);
	}

	public final void stopGame ()
	{
		// Layer 41 (blank) is pushed only while the loop still runs, so repeated stop calls push it once.
		if (running)
			GameMenu.getGameMenu ().pushAndRelayout (41);
		running = false;
	}

	public final synchronized void run ()
	{
		DisplayState.reset ();

		// A failed initialize skips the loop entirely and goes straight to shutdown.
		if (!game.initialize (false))
			shutdown ();
		else
		{
			while (running)
			{
				try
				{
					game.repaintIfShown ();
					Thread.yield ();
				}
				catch (Exception e)
				{
					// An exception in one frame is printed and the loop carries on with the next
					// frame.
					e.printStackTrace ();
				}
			}
			shutdown ();
		}
	}

	public final void startApp ()
	{
		// A second thread is never started; later calls, such as after pauseApp, only unpause the
		// screen.
		if (firstStart)
		{
			firstStart = false;

			running = true;

			gameThread = new Thread (this);

			gameThread.setPriority (Thread.MAX_PRIORITY);
			gameThread.start ();

		}
		else
		{
			game.setPaused (false);
		}
	}

	public final void commandAction (Command cmd, Displayable disp)
	{
		switch (cmd.getCommandType ())
		{
			case Command.STOP:
			case Command.EXIT:
				stopGame ();
				break;

		}
	}

	private synchronized void shutdown ()
	{
		try
		{
			Thread.yield ();
			// Errors while tearing the screen down are swallowed so notifyDestroyed is still
			// reached.
			game.shutdown ();
		}
		catch (Exception e)
		{
		}

		notifyDestroyed ();
	}

	public final void pauseApp ()
	{
		game.setPaused (true);
	}

	public final int getIntProperty (String key)
	{
		try
		{
			// A missing property also ends here, since parseInt of null throws
			// NumberFormatException, so absent and non-numeric values both yield 0.
			return Integer.parseInt (getAppProperty (key));
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	public GameMIDlet ()
	{
		// Published before the GameScreen is built, so getInstance returns this object from then
		// on.
		instance = this;
		game = new GameScreen (this);
		display = Display.getDisplay (this);

		AppInfo.version = getProperty ("MIDlet-Version");
	}

	public final String getProperty (String key)
	{
		return getAppProperty (key);
	}

	public final void destroyApp (boolean unconditional)
	{
		stopGame ();
	}
}
