package com.alvazo.pinball.logic;

import com.alvazo.math.Circle;
import com.alvazo.math.Vector2;
import com.alvazo.pinball.logic.level.LevelPoint;

/**
 * The bonus gate: a circular sensor on the main ball. When it is open and the ball enters it, it
 * closes and the table gets onTrigger.
 */
public final class BallEvent implements CollisionHandler {
	public boolean opened;
	private Circle bounds = new Circle();

	final boolean load(LevelPoint sensor) {
		bounds.set(sensor.position, sensor.radius);
		return true;
	}

	final boolean isReady() {
		Game.getTableLogic().ball.addHandler(this);
		return true;
	}

	final void open() {
		opened = true;
	}

	final void close() {
		opened = false;
	}

	public final void onHit(Vector2 from, Vector2 to) {
		if (opened && !bounds.contains(from) && bounds.contains(to)) {
			close();
			Game.getTable().onTrigger(this);
		}
	}
}
