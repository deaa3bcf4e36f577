package com.alvazo.input;

import com.alvazo.DisplayState;
import com.alvazo.SafeList;
import com.alvazo.application.FrameListener;
import com.alvazo.application.GameScreen;
import com.alvazo.application.TickDispatcher;
import com.alvazo.timer.GameTimer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Designed to deal with alternate input, raw input.
 * Input listeners can be registered to this and used to get keyboard events.
 * Events include key presses/releases.
 */
public final class InputManager implements FrameListener
{
	//Singleton
	private static InputManager instance = new InputManager();

	/**
	 * pending is filled by queueEvent under the instance lock. history holds the events accepted
	 * for the current frame and is emptied after each dispatch.
	 */
	private Vector history, pending;
	private SafeList listeners;
	/**
	 * Maps each key code to the last accepted pressed state. It is kept across frames until
	 * clear(), or until releaseUnheld releases a key no longer held.
	 */
	private Hashtable lastStates;
	/**
	 * GameTimer time of the last event sent to the listeners.
	 */
	private int lastEventTime;
	/**
	 * The game actions released once the canvas no longer reports them held.
	 */
	private static final int[] RELEASABLE = {Canvas.LEFT, Canvas.RIGHT,
			Canvas.UP, Canvas.DOWN, Canvas.FIRE, Canvas.GAME_A, Canvas.GAME_B};

	// METHOD SUPPORT
	/**
	 * Used with the last states for each key. Events that repeat the last
	 * state stored for their key are ignored; otherwise the state is stored
	 * and the event is added to the event history.
	 *
	 * @param keyEvent the key event to process.
	 */
	private void processEvent(KeyEvent keyEvent)
	{
		int i, duplicates = 0;

		//If there is a last state for this key and it is opposite to the last
		//key event that has been queued, remove the last state,
		//otherwise leave it and ignore this key event.
		if(lastStates.containsKey(new Integer(keyEvent.keyCode)))
		{
			// A repeat of the stored state, such as two presses with no release between them, is
			// dropped before it reaches the history.
			if(((Boolean)lastStates.get(
					new Integer(keyEvent.keyCode))).booleanValue()==
							keyEvent.pressed)
				return;
			else
				lastStates.remove(new Integer(keyEvent.keyCode));
		}

		//Add this new last state for future reference.
		lastStates.put(new Integer(keyEvent.keyCode),
				new Boolean(keyEvent.pressed));

		//Finally, searching from the newest event, remove the third matching
		//event found in the history.
		for(i=history.size()-1; i>=0; i--)
		{
			if(((KeyEvent)history.elementAt(i)).matches(keyEvent))
			{
				// Caps each key and direction at three entries per frame: with three matching
				// presses already queued, the oldest is removed before the fourth is added.
				if(++duplicates>2)
				{
					history.removeElementAt(i);
					break;
				}
			}
		}
		history.addElement(keyEvent);
	}

	/**
	 * Dispatches all the frame stored events to the listeners that have
	 * registered to the input manager.
	 */
	public final void dispatch()
	{
		int j, keyCode;
		Enumeration enumeration;
		KeyEvent keyEvent;

		//First step is to flush all pending events into the event queue.
		flushPending();

		//Now all events have been processed, we can dispatch them to the
		//various listeners.
		for(j=0; j<history.size(); j++)
		{
			keyEvent = (KeyEvent)history.elementAt(j);
			lastEventTime = GameTimer.getInstance().getElapsed();
			enumeration = listeners.elements();
			while(enumeration.hasMoreElements())
			{
				keyCode = remapKey(keyEvent.keyCode);
				// Every listener gets every event in queue order, and a listener's returned flag
				// does not stop delivery to later listeners.
				if(keyEvent.pressed)
					((InputListener)enumeration.nextElement()).keyPressed(
							keyCode);
				else
					((InputListener)enumeration.nextElement()).keyReleased(
							keyCode);
			}
		}

		//Finally, remove all the elements.
		history.removeAllElements();

		//After more than 500 ms without an event, release the keys the canvas
		//no longer reports held (a lost key release).
		if(GameTimer.getInstance().getElapsed()-lastEventTime>500)
			releaseUnheld();
	}

	/**
	 * Sends a release for each stored pressed key of RELEASABLE whose
	 * GameCanvas pressed bit (1 << game action) is clear, and forgets its state.
	 */
	private void releaseUnheld()
	{
		int i;
		Integer key;
		Enumeration enumeration;

		for(i=0; i<RELEASABLE.length; i++)
		{
			key = new Integer(RELEASABLE[i]);
			if((GameScreen.getInstance().getKeyStates() & (1<<RELEASABLE[i]))==0
					&& lastStates.containsKey(key)
					&& ((Boolean)lastStates.get(key)).booleanValue())
			{
				enumeration = listeners.elements();
				while(enumeration.hasMoreElements())
				{
					lastEventTime = GameTimer.getInstance().getElapsed();
					((InputListener)enumeration.nextElement()).keyReleased(
							remapKey(RELEASABLE[i]));
				}
				lastStates.remove(key);
			}
		}
	}

	/**
	 * While DisplayState.active is set (display turned a quarter) the
	 * directions are turned too: UP to RIGHT, LEFT to UP, RIGHT to DOWN and
	 * DOWN to LEFT. Other codes are returned unchanged.
	 */
	private static int remapKey(int keyCode)
	{
		if(DisplayState.active)
			switch(keyCode)
			{
				case Canvas.UP: return Canvas.RIGHT;
				case Canvas.LEFT: return Canvas.UP;
				case Canvas.RIGHT: return Canvas.DOWN;
				case Canvas.DOWN: return Canvas.LEFT;
			}
		return keyCode;
	}

	/**
	 * Registers the input manager to the frame dispatcher.
	 *
	 * @return whether the registration was successful.
	 */
	public final boolean register()
	{
		TickDispatcher.getInstance().addListener(this);
		lastEventTime = 0;
		return true;
	}

	/**
	 * Removes the input manager from the frame dispatcher.
	 */
	public final void unregister()
	{
		TickDispatcher.getInstance().removeListener(this);
	}

	/**
	 * Clears all pending and queued key events and the stored key states.
	 */
	public final void clear()
	{
		pending.removeAllElements();
		history.removeAllElements();
		// With the stored states gone, the next event for any key is accepted whichever direction
		// it is.
		lastStates.clear();
	}

	// HELPERS
	/**
	 * Flushes all pending events to the queue, these events should only
	 * be placed into the pending array using a synchronized block.
	 */
	private synchronized void flushPending()
	{
		int j;

		// This runs under the same lock as queueEvent, so no event queued from another thread can
		// slip in between processing and the removeAllElements call.
		for (j = 0; j < pending.size(); j++)
			processEvent((KeyEvent)pending.elementAt(j));
		pending.removeAllElements();
	}

	/**
	 * Helper method to queue key events in the InputManager.
	 * Uses a synchronized block to ensure a safe pending array.
	 *
	 * @param keyCode the key code to use for this event.
	 * @param pressed whether this event is a pressed event (false is released).
	 */
	public final synchronized void queueEvent(int keyCode, boolean pressed)
	{
		pending.addElement(new KeyEvent(keyCode, pressed));
	}

	/**
	 * Specialised method support to emulate a key press.
	 *
	 * @param keyCode the key code to queue as a pressed event.
	 */
	public final void queuePress(int keyCode)
	{
		queueEvent(keyCode, true);
	}

	/**
	 * Specialised method support to emulate a key release.
	 *
	 * @param keyCode the key code to queue as a release event.
	 */
	public final void queueRelease(int keyCode)
	{
		queueEvent(keyCode, false);
	}

	/**
	 * Dispatches the queued events to the listeners.
	 *
	 * @param elapsedMs not used.
	 */
	public final void tick(int elapsedMs)
	{
		dispatch();
	}

	/**
	 * Always reports the key as not held.
	 *
	 * @param keyCode the key code to check as to whether it is held or not.
	 * @return always false.
	 */
	public static final boolean isHeld(int keyCode)
	{
		return false;
	}

	// LISTENERS
	/**
	 * Adds a listener to the manager.
	 *
	 * @param listener the listener to add to the input list of listeners.
	 */
	public final void addListener(InputListener listener)
	{
		this.listeners.add(listener);
	}

	/**
	 * Removes a listener from the manager.
	 *
	 * @param listener the listener to remove from the input list of listeners.
	 */
	public final void removeListener(InputListener listener)
	{
		this.listeners.remove(listener);
	}

	/**
	 * Gets the singleton instances for this class.
	 *
	 * @return this class's main instance!
	 */
	public static final InputManager getInstance()
	{
		return instance;
	}

	//CONSTRUCTOR
	public InputManager()
	{
		this.listeners = new SafeList();
		this.lastStates = new Hashtable();
		this.history = new Vector();
		this.pending = new Vector();
	}
}
