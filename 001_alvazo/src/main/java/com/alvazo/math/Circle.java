package com.alvazo.math;

/** Circle with containment and segment crossing tests. */
public final class Circle {
	public Vector2 center = new Vector2();
	public float radius;

	public Circle() {
	}

	public Circle(Vector2 center, float radius) {
		set(center, radius);
	}

	public void set(Vector2 c, float r) {
		center.copyFrom(c);
		radius = r;
	}

	public boolean contains(Vector2 p) {
		float dx = p.x - center.x, dy = p.y - center.y;
		return dx * dx + dy * dy <= radius * radius;
	}

	/**
	 * Crossings of the segment with the circle: returns their count (0-2); the one nearer p1 goes
	 * to firstHit, the other to secondHit.
	 */
	public int intersectLine(Line l, Vector2 firstHit, Vector2 secondHit) {
		float dx = l.p2.x - l.p1.x, dy = l.p2.y - l.p1.y;
		float fx = l.p1.x - center.x, fy = l.p1.y - center.y;
		float a = dx * dx + dy * dy, b = 2 * (fx * dx + fy * dy), c = fx * fx + fy * fy - radius * radius;
		float d = b * b - 4 * a * c;
		if (a == 0 || d < 0)
			return 0;
		float s = (float) Math.sqrt(d);
		float t1 = (-b - s) / (2 * a), t2 = (-b + s) / (2 * a);
		int n = 0;
		if (t1 >= 0 && t1 <= 1) {
			firstHit.set(l.p1.x + t1 * dx, l.p1.y + t1 * dy);
			n++;
		}
		if (t2 >= 0 && t2 <= 1) {
			(n == 0 ? firstHit : secondHit).set(l.p1.x + t2 * dx, l.p1.y + t2 * dy);
			n++;
		}
		return n;
	}
}
