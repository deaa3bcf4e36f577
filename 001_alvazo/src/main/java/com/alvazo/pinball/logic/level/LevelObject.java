package com.alvazo.pinball.logic.level;

import com.alvazo.math.Matrix2;
import com.alvazo.math.Vector2;

/** Level object with an id, a position, a radius, a strength and a shape. */
public final class LevelObject {

	/** id */
	public int id;

	/** radius */
	public float radius;

	/** position */
	public Vector2 position;

	/** shape */
	public Matrix2 shape;

	/** strength */
	public float strength;


	/**
	 * Position and shape are kept by reference, so later changes made through the caller's objects
	 * show here.
	 */
	LevelObject(int id, Vector2 position, float radius, float strength, Matrix2 shape) {
		this.id = id;
		this.position = position;
		this.radius = radius;
		this.strength = strength;
		this.shape = shape;
	}
	
}
