package com.alvazo.pinball.logic;

import com.alvazo.SafeList;
import com.alvazo.Tween;
import java.util.Enumeration;

/**
 * Base for a game state that holds Controllable listeners and a playing flag, and becomes the
 * game's active state through activate().
 */
public abstract class GameState {
	private SafeList	listeners;
	public boolean		playing;
	public boolean active;
	
	public GameState() {
		listeners = new SafeList();
	}
	
	/**
	 * Add the specified controllable object as a listener for the
	 * events broadcasted by this object.
	 * 
	 * @param controllable  The controllable to add as a listener.
	 */
	
	public final void addListener(Controllable controllable) {
		listeners.add(controllable);
	}
	
	/**
	 * Remove the specified controllable object from the list of listeners
	 * for the events broadcasted by this object.
	 * 
	 * @param controllable  The controllable to remove from the list of listeners
	 */
	
	
	public final void removeListener(Controllable controllable) {
		listeners.remove(controllable);
	}
	
	public abstract void enableInput();
	public abstract void disableInput();
	public abstract AbstractBall getBall();
	
    public boolean onTap(Tween tween,float x,float y)
    {
        return false;
    }

	abstract Physics getPhysics();
	
	abstract void advance(float delta);

	/**
	 * This clears the game's active state to null no matter which state is currently active.
	 */
	public void deactivate() {
		Game.setActiveState(null);
		active = false;
	}
	
	public void activate() {
		Game.setActiveState(this);
		active = true;
	}
	
	/**
	 * Calls {@link Controllable#onStateDeactivated()} on every registered controllable.
	 */
	
	
	final void notifyDeactivated() {
		Enumeration elements = listeners.elements();
		while (elements.hasMoreElements()) {
			((Controllable) elements.nextElement()).onStateDeactivated();
		}
	}
	
	/**
	 * Calls {@link Controllable#onStateActivated()} on every registered controllable.
	 */
	
	final void notifyActivated() {
		Enumeration elements = listeners.elements();
		while (elements.hasMoreElements()) {
			((Controllable) elements.nextElement()).onStateActivated();
		}
	}
	
	public boolean isComplete()
	{
		// Asking for completion also clears active and playing as a side effect.
		active = false;
		playing = false;
		boolean done = true;
		for (Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements();) {
			done &= ((Controllable) (enumeration.nextElement())).isDone();
		}
		return done;
	}
	
	public void stopPlay()
	{
		// disableInput runs while playing is still true, so the hook sees the state it is leaving.
		disableInput();
		playing = false;
	}
	
	public void startPlay()
	{
		// playing is set before enableInput runs, so the hook already sees the new value.
		playing = true;
		enableInput();
	}
	
	public void drainListeners() {
		Enumeration elem = listeners.elements();
		while(elem.hasMoreElements()) {
			elem.nextElement();
		}
	}
}
