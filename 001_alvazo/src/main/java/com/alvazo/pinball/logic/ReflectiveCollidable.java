package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

public interface ReflectiveCollidable extends Collidable {
	/**
	 * This adds a way to set the normal on top of the Collidable contract.
	 */
	void setNormal(final Vector2 normal);
}
