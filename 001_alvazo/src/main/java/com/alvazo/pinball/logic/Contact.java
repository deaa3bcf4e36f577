package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

/**
 * One collision result: who was hit, the normal, the contact point and the time of impact the
 * collider reports.
 */
final class Contact {
	public Collidable owner;
	public Vector2 normal = new Vector2();
	public Vector2 position = new Vector2();
	public float time;
	
	/**
	 * Vectors are filled through copyFrom, not shared by reference.
	 */
	public final void copyFrom(Contact other) {
		owner = other.owner;
		normal.copyFrom(other.normal);
		position.copyFrom(other.position);
		time = other.time;
	}
}
