package com.alvazo.input;

/**
 * Implementations get each accepted key event once per dispatch; InputManager ignores the returned
 * flag.
 */
public interface InputListener
{
	/**
	 * Called when the key is pressed.
	 *
	 * @param keyCode the key code that was pressed.
	 * @return whether the press was used.
	 */
	public boolean keyPressed(int keyCode);

	/**
	 * Called when the key is released.
	 *
	 * @param keyCode the key code that was released.
	 * @return whether the release was used.
	 */
	public boolean keyReleased(int keyCode);
}
