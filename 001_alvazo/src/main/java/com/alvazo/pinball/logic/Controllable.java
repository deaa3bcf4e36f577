/*
 * Contract for an object that reports when it is done and is told of state activation changes.
 */
package com.alvazo.pinball.logic;

public interface Controllable {
	boolean isDone();

	void onStateActivated();

	void onStateDeactivated();
}
