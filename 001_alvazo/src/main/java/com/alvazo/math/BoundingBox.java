/*
 * Keeps its own copies of the min and max corners and tests whether a point, edges included, or a
 * segment touches the box.
 */
package com.alvazo.math;

/** Axis-aligned box. */
public final class BoundingBox {
	public Vector2 min = new Vector2(), max = new Vector2();

	public BoundingBox(Vector2 min, Vector2 max) {
		this.min.copyFrom(min);
		this.max.copyFrom(max);
	}

	public BoundingBox(BoundingBox b) {
		this(b.min, b.max);
	}

	public boolean contains(Vector2 p) {
		return p.x >= min.x && p.x <= max.x && p.y >= min.y && p.y <= max.y;
	}

	/** True when the segment crosses the box (clipped against each slab). */
	public boolean intersects(Line l) {
		// t0 to t1 is the part of the segment, from p1 at 0 to p2 at 1, still inside every slab
		// tested so far; once it is empty the segment misses.
		float t0 = 0, t1 = 1;
		float[] o = { l.p1.x, l.p1.y }, d = { l.p2.x - l.p1.x, l.p2.y - l.p1.y };
		float[] lo = { min.x, min.y }, hi = { max.x, max.y };
		for (int i = 0; i < 2; i++) {
			if (d[i] == 0) {
				if (o[i] < lo[i] || o[i] > hi[i])
					return false;
				continue;
			}
			float a = (lo[i] - o[i]) / d[i], b = (hi[i] - o[i]) / d[i];
			if (a > b) {
				float t = a;
				a = b;
				b = t;
			}
			t0 = Math.max(t0, a);
			t1 = Math.min(t1, b);
			if (t0 > t1)
				return false;
		}
		return true;
	}
}
