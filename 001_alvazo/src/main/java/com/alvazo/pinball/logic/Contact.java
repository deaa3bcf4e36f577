package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

/**
 * One collision result: who was hit, the normal, the contact point and the depth the collider
 * reports.
 */
final class Contact {
	public Collidable owner;
	public Vector2 normal = new Vector2();
	public Vector2 position = new Vector2();
	public float depth;
	
	/**
	 * Vectors are filled through copyFrom, not shared by reference.
	 */
	public final void copyFrom(Contact other) {
		owner = other.owner;
		normal.copyFrom(other.normal);
		position.copyFrom(other.position);
		depth = other.depth;
	}
}
