package com.alvazo.pinball.logic.level;

import com.alvazo.math.Vector2;

/** Level entry with an id, a position and a radius. */
public class LevelPoint {

	/** id */
	public int id;
	/** radius */
	public float radius;
	/** position */
	public Vector2 position;

	/**
	 * Position is kept by reference, not copied.
	 */
	LevelPoint(int id, Vector2 position, float radius) {
		this.id = id;
		this.position = position;
		this.radius = radius;
	}

}
