package com.alvazo.math;

/** 3x3 matrix (row-major fields). */
public final class Matrix3 {
	private static final Matrix3[] pool = new Matrix3[4];
	private static int next;

	public float m00, m01, m02, m10, m11, m12, m20, m21, m22;

	public Matrix3() {
		m00 = m11 = m22 = 1;
	}

	/** Rotation about x by pitch, then y by yaw, then z by roll. */
	public Matrix3(float pitch, float yaw, float roll) {
		setEulerAngles(pitch, yaw, roll);
	}

	/** A pooled scratch rotation matrix. */
	public static Matrix3 obtain(float pitch, float yaw, float roll) {
		Matrix3 m = pool[next];
		if (m == null)
			m = pool[next] = new Matrix3();
		next = (next + 1) & 3;
		m.setEulerAngles(pitch, yaw, roll);
		return m;
	}

	/** this = Rz(roll) * Ry(yaw) * Rx(pitch). */
	public void setEulerAngles(float pitch, float yaw, float roll) {
		float cx = (float) Math.cos(pitch), sx = (float) Math.sin(pitch);
		float cy = (float) Math.cos(yaw), sy = (float) Math.sin(yaw);
		float cz = (float) Math.cos(roll), sz = (float) Math.sin(roll);
		m00 = cz * cy;
		m01 = cz * sy * sx - sz * cx;
		m02 = cz * sy * cx + sz * sx;
		m10 = sz * cy;
		m11 = sz * sy * sx + cz * cx;
		m12 = sz * sy * cx - cz * sx;
		m20 = -sy;
		m21 = cy * sx;
		m22 = cy * cx;
	}

	/** Row-major values. */
	public void setValues(float[] v) {
		m00 = v[0]; m01 = v[1]; m02 = v[2];
		m10 = v[3]; m11 = v[4]; m12 = v[5];
		m20 = v[6]; m21 = v[7]; m22 = v[8];
	}

	public void transpose() {
		float t = m01; m01 = m10; m10 = t;
		t = m02; m02 = m20; m20 = t;
		t = m12; m12 = m21; m21 = t;
	}

	/** out = m * v (out may be v). */
	public static void transform(Vector3 out, Matrix3 m, Vector3 v) {
		out.set(m.m00 * v.x + m.m01 * v.y + m.m02 * v.z,
				m.m10 * v.x + m.m11 * v.y + m.m12 * v.z,
				m.m20 * v.x + m.m21 * v.y + m.m22 * v.z);
	}

	/** out = m * v + offset. */
	public static void transformOffset(Vector3 out, Matrix3 m, Vector3 offset, Vector3 v) {
		transform(out, m, v);
		out.add(offset);
	}
}
