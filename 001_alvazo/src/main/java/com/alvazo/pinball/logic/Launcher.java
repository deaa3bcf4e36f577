package com.alvazo.pinball.logic;

/**
 * Nudges the table. After a nudge, locked is set for a short lock-out in which flipper presses
 * and further nudges are ignored.
 */
public final class Launcher {
	public boolean locked;
	private float lockTime;

	final boolean isReady() {
		return true;
	}

	final boolean prepare() {
		return true;
	}

	final void reset() {
		locked = false;
		lockTime = 0;
	}

	final void apply() {
		Game.getTableLogic().ball.nudge();
		Game.getTable().onNudge();
		locked = true;
		lockTime = 0.5F;
	}

	final void advance(float dt) {
		if (locked && (lockTime -= dt) <= 0)
			locked = false;
	}
}
