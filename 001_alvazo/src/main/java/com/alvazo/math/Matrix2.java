package com.alvazo.math;

/** 2x2 matrix (row-major fields). */
public final class Matrix2 {
	private static final Matrix2[] pool = new Matrix2[4];
	private static int next;

	public float m00, m01, m10, m11;

	public Matrix2() {
		m00 = m11 = 1;
	}

	/** A pooled scratch identity matrix. */
	public static Matrix2 obtain() {
		Matrix2 m = pool[next];
		if (m == null)
			m = pool[next] = new Matrix2();
		next = (next + 1) & 3;
		m.setRotation(0);
		return m;
	}

	public void copyFrom(Matrix2 m) {
		m00 = m.m00;
		m01 = m.m01;
		m10 = m.m10;
		m11 = m.m11;
	}

	/** Counter-clockwise rotation by angle radians. */
	public void setRotation(float angle) {
		float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
		m00 = c;
		m01 = -s;
		m10 = s;
		m11 = c;
	}

	public void transpose() {
		float t = m01;
		m01 = m10;
		m10 = t;
	}

	/** out = m * v (out may be v). */
	public static void transform(Vector2 out, Matrix2 m, Vector2 v) {
		float x = m.m00 * v.x + m.m01 * v.y;
		out.y = m.m10 * v.x + m.m11 * v.y;
		out.x = x;
	}

	/** out = m * v + offset. */
	public static void transformOffset(Vector2 out, Matrix2 m, Vector2 offset, Vector2 v) {
		transform(out, m, v);
		out.add(offset);
	}
}
