package com.alvazo.input;

/**
 * Buddy class of InputManager. Used to store temporary Key events
 * in key queue that will be flushed later to listeners during the frame.
 */
final class KeyEvent
{
	/**
	 * Is this a key pressed event or a key released event?
	 */
	boolean pressed;

	/**
	 * The key code for this event.
	 */
	int keyCode;

	/**
	 * Helper method to determine whether this event is the same as
	 * another.
	 *
	 * @param keyEvent the key event to compare to.
	 * @return whether both events have the same key code and state.
	 */
	public final boolean matches(KeyEvent keyEvent)
	{
		// keyEvent must not be null. This compares values, not identity, so two separately queued
		// presses of the same key count as duplicates in the history.
		return keyCode==keyEvent.keyCode &&
				pressed==keyEvent.pressed;
	}

	//CONSTRUCTOR
	/**
	 * Creates a new key event with this key code and pressed value.
	 *
	 * @param keyCode the key code to set for this event.
	 * @param pressed whether this event is a key pressed event (false is released).
	 */
	public KeyEvent(int keyCode, boolean pressed)
	{
		this.keyCode = keyCode;
		this.pressed = pressed;
	}
}
