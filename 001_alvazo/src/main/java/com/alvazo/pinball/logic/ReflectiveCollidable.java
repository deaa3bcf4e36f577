package com.alvazo.pinball.logic;

public interface ReflectiveCollidable extends Collidable {
	/**
	 * This adds a way to set the normal on top of the Collidable contract.
	 */
	void setNormal(final Vector2 normal);
}
