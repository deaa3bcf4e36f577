package com.alvazo.pinball.logic;

interface Collidable {
	/**
	 * Bumper fills contact and returns true on a hit, then applyResponse uses that contact on the
	 * ball.
	 */
	boolean collide(final Vector2 start, final Vector2 velocity, final float dt, final CollisionInfo contact);

	void applyResponse(final Ball2 ball, final CollisionInfo contact);

	void tick();
}
