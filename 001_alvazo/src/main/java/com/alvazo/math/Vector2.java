package com.alvazo.math;

/** 2D vector with in-place and static (out, a, b) operations. */
public final class Vector2 {
	public static final Vector2 ZERO = new Vector2();
	private static final Vector2[] pool = new Vector2[16];
	private static int next;

	public float x, y;

	public Vector2() {
	}

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** A pooled scratch vector, valid until 16 more are obtained. */
	public static Vector2 obtain(float x, float y) {
		Vector2 v = pool[next];
		if (v == null)
			v = pool[next] = new Vector2();
		next = (next + 1) & 15;
		v.set(x, y);
		return v;
	}

	public static Vector2 zero() {
		return obtain(0, 0);
	}

	public static float dot(Vector2 a, Vector2 b) {
		return a.x * b.x + a.y * b.y;
	}

	public static void scale(Vector2 out, Vector2 v, float s) {
		out.x = v.x * s;
		out.y = v.y * s;
	}

	public static void add(Vector2 out, Vector2 a, Vector2 b) {
		out.x = a.x + b.x;
		out.y = a.y + b.y;
	}

	/** out = a - b. */
	public static void subtract(Vector2 out, Vector2 a, Vector2 b) {
		out.x = a.x - b.x;
		out.y = a.y - b.y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void copyFrom(Vector2 v) {
		x = v.x;
		y = v.y;
	}

	public void add(Vector2 v) {
		x += v.x;
		y += v.y;
	}

	public void subtract(Vector2 v) {
		x -= v.x;
		y -= v.y;
	}

	public void scaleBy(float s) {
		x *= s;
		y *= s;
	}

	/** Scales to unit length (a zero vector stays zero) and returns this. */
	public Vector2 normalize() {
		float l = length();
		if (l > 0) {
			x /= l;
			y /= l;
		}
		return this;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y);
	}

	public float lengthSquared() {
		return x * x + y * y;
	}

	public void negate() {
		x = -x;
		y = -y;
	}
}
