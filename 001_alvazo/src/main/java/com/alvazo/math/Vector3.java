/*
 * A mutable 3D vector whose operations write in place; obtain hands out 16 reused instances in
 * turn, so one is overwritten sixteen calls later.
 */
package com.alvazo.math;

/** 3D vector. */
public final class Vector3 {
	private static final Vector3[] pool = new Vector3[16];
	private static int next;

	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	/** A pooled scratch vector, valid until 16 more are obtained. */
	public static Vector3 obtain(float x, float y, float z) {
		Vector3 v = pool[next];
		if (v == null)
			v = pool[next] = new Vector3();
		// Masking with 15 wraps 15 back to 0, which works because the pool length is a power of
		// two.
		next = (next + 1) & 15;
		v.set(x, y, z);
		return v;
	}

	public static Vector3 zero() {
		return obtain(0, 0, 0);
	}

	public static void scale(Vector3 out, Vector3 v, float s) {
		out.set(v.x * s, v.y * s, v.z * s);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void copyFrom(Vector3 v) {
		set(v.x, v.y, v.z);
	}

	public void add(Vector3 v) {
		set(x + v.x, y + v.y, z + v.z);
	}

	public void negate() {
		set(-x, -y, -z);
	}
}
