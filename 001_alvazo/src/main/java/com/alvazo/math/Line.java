package com.alvazo.math;

/** Segment p1-p2 with its (unnormalized) left normal. */
public final class Line {
	public Vector2 p1 = new Vector2(), p2 = new Vector2();
	public float normalX, normalY;

	public void setPoints(Vector2 a, Vector2 b) {
		p1.copyFrom(a);
		p2.copyFrom(b);
		normalX = a.y - b.y;
		normalY = b.x - a.x;
	}

	private float side(Vector2 p) {
		return (p.x - p1.x) * normalX + (p.y - p1.y) * normalY;
	}

	/** True when a and b lie on the same side of the line (or on it). */
	public boolean isSameSide(Vector2 a, Vector2 b) {
		return side(a) * side(b) >= 0;
	}

	/** Segment intersection; writes the crossing point to out. */
	public boolean intersect(Line o, Vector2 out) {
		float dx = p2.x - p1.x, dy = p2.y - p1.y, ex = o.p2.x - o.p1.x, ey = o.p2.y - o.p1.y;
		float den = dx * ey - dy * ex;
		if (den == 0)
			return false;
		float fx = o.p1.x - p1.x, fy = o.p1.y - p1.y;
		float t = (fx * ey - fy * ex) / den, u = (fx * dy - fy * dx) / den;
		if (t < 0 || t > 1 || u < 0 || u > 1)
			return false;
		out.set(p1.x + t * dx, p1.y + t * dy);
		return true;
	}

	/** Unit normal of the line pointing toward the given point's side. */
	public void computeNormal(Vector2 out, Vector2 toward) {
		out.set(normalX, normalY);
		out.normalize();
		if (side(toward) < 0)
			out.negate();
	}

	/** True when a is nearer to p1 than b is. */
	public boolean isNearEndpoint(Vector2 a, Vector2 b) {
		float ax = a.x - p1.x, ay = a.y - p1.y, bx = b.x - p1.x, by = b.y - p1.y;
		return ax * ax + ay * ay < bx * bx + by * by;
	}
}
