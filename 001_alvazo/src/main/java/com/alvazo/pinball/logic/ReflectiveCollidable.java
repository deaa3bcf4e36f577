package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

public interface ReflectiveCollidable extends Collidable {
	/**
	 * This adds a way to read the object's centre on top of the Collidable contract.
	 */
	void readPosition(final Vector2 out);
}
