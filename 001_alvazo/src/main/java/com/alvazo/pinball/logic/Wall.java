/*
 * Circle-shaped pickup that toggles when a moving segment enters it and reports each toggle
 * attempt to the table.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Circle;
import com.alvazo.math.Line;
import com.alvazo.math.Vector2;
import com.alvazo.pinball.logic.level.LevelPoint;

public final class Wall extends Trigger implements Loadable {
	public final boolean setup(LevelPoint ld) {
		this.index = ld.id;
		this.bounds.set(ld.position, ld.radius);
		return true;
	}

	public final void readPosition(Vector2 out) {
		out.copyFrom(this.bounds.center);
	}

	/**
	 * Only a segment starting outside the circle counts, so a ball already inside does not
	 * retrigger each step. It toggles if the end point is inside or if intersectLine gives a
	 * positive result.
	 */
	public final void setSegment(Vector2 p1, Vector2 p2) {
		boolean start = this.bounds.contains(p1);
		boolean end = this.bounds.contains(p2);

		if (!start) {
			this.segment.setPoints(p1, p2);
			if (end || this.bounds.intersectLine(this.segment, this.tmpPoint, this.lastPoint) > 0) {
				this.toggle();
			}
		}
	}

	/**
	 * onPickup is sent even when held stops super.toggle from flipping the flag.
	 */
	protected final void toggle() {
		if (this.canToggle) {
			super.toggle();
			// Each toggle that happens is reported to the table.
			Game.getTable().onPickup(this);
		}
	}

	final boolean isReady() {
		return true;
	}

	public final void reset() {
		super.reset();
	}

	public final void release() {
		super.release();
	}

	Wall() {
		this.segment = new Line();
		this.tmpPoint = new Vector2();
		this.lastPoint = new Vector2();
		this.canToggle = true;
		this.bounds = new Circle();
	}

	public int index;

	private Circle bounds;

	private Vector2 tmpPoint;

	private Vector2 lastPoint;

	private Line segment;

	private boolean canToggle;
}
