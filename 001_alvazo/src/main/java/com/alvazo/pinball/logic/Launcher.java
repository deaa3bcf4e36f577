package com.alvazo.pinball.logic;

/**
 * Nudges the table. After a nudge, open is set for a short lock-out in which flipper presses and
 * further nudges are ignored.
 */
public final class Launcher {
	public boolean open;
	private float lockTime;

	final boolean isReady() {
		return true;
	}

	final boolean prepare() {
		return true;
	}

	final void reset() {
		open = false;
		lockTime = 0;
	}

	final void show() {
		Game.getTableLogic().ball.applyGravity();
		Game.getTable().onNudge();
		open = true;
		lockTime = 0.5F;
	}

	final void advance(float dt) {
		if (open && (lockTime -= dt) <= 0)
			open = false;
	}
}
