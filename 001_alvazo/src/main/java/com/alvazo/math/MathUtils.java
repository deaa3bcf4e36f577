package com.alvazo.math;

/** Clamping and the functions CLDC's Math lacks. */
public final class MathUtils {
	public static int clamp(int min, int max, int v) {
		return v < min ? min : (v > max ? max : v);
	}

	public static float clamp(float min, float max, float v) {
		return v < min ? min : (v > max ? max : v);
	}

	/** Arc cosine of x in [-1, 1], from atan(y/x) halves (CLDC has no Math.acos). */
	public static double acos(double x) {
		double s = Math.sqrt(1 - x * x);
		if (x == 0)
			return Math.PI / 2;
		double a = atan(s / Math.abs(x));
		return x > 0 ? a : Math.PI - a;
	}

	/** Arc tangent by argument reduction and a Taylor series. */
	private static double atan(double t) {
		boolean inv = t > 1;
		if (inv)
			t = 1 / t;
		int halvings = 0;
		while (t > 0.1) {
			t = t / (1 + Math.sqrt(1 + t * t));
			halvings++;
		}
		double t2 = t * t, r = t * (1 - t2 / 3 + t2 * t2 / 5 - t2 * t2 * t2 / 7);
		r *= 1 << halvings;
		return inv ? Math.PI / 2 - r : r;
	}

	/** Real roots of a*x^2 + b*x + c into r1 <= r2; returns false (roots untouched) when there are none. */
	public static boolean solveQuadratic(FloatRef r1, FloatRef r2, float a, float b, float c) {
		float d = b * b - 4 * a * c;
		if (d < 0 || a == 0)
			return false;
		float s = (float) Math.sqrt(d);
		r1.value = (-b - s) / (2 * a);
		r2.value = (-b + s) / (2 * a);
		if (a < 0) {
			float t = r1.value;
			r1.value = r2.value;
			r2.value = t;
		}
		return true;
	}
}
