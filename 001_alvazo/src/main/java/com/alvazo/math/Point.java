package com.alvazo.math;

/** Integer 2D point. */
public final class Point {
	private static final Point[] pool = new Point[8];
	private static int next;

	public int x, y;

	public Point() {
	}

	public Point(int x, int y) {
		set(x, y);
	}

	/** A pooled scratch point, valid until 8 more are obtained. */
	public static Point obtain(int x, int y) {
		Point p = pool[next];
		if (p == null)
			p = pool[next] = new Point();
		next = (next + 1) & 7;
		p.set(x, y);
		return p;
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void copyFrom(Point p) {
		set(p.x, p.y);
	}
}
