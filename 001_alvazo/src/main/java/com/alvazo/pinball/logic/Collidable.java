/*
 * Contract for table objects the ball can hit: a swept contact test, its bounce response, and a
 * per-step tick.
 */
package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

interface Collidable {
	boolean collide(final Vector2 start, final Vector2 velocity, final float dt, final Contact contact);

	void applyResponse(final AbstractBall ball, final Contact contact);

	void tick();
}
