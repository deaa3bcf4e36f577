package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

/** A rollover watched by a Zone. */
interface Loadable {
	void readPosition(Vector2 out);

	/** The ball moved from p1 to p2. */
	void setSegment(Vector2 p1, Vector2 p2);
}
