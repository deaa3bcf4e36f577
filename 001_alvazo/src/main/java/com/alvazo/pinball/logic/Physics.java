package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;
import java.util.Vector;

/**
 * The collidables of one game state. A ball step finds the earliest contact, moves the ball to it,
 * applies the hit object's response and tells it it was hit, then repeats for the time left.
 */
final class Physics {
	private final Vector colliders = new Vector();
	private final Contact contact = new Contact();
	private final Contact earliest = new Contact();
	private final Vector2 scratch = new Vector2();

	final void add(Collidable c) {
		colliders.addElement(c);
	}

	final void remove(Collidable c) {
		colliders.removeElement(c);
	}

	/** Moves the ball over dt seconds; at most four contacts are resolved per step. */
	final void step(AbstractBall ball, float dt) {
		for (int hits = 0; dt > 0 && hits < 4; hits++) {
			boolean hit = false;
			for (int i = 0; i < colliders.size(); i++) {
				if (((Collidable) colliders.elementAt(i)).collide(ball.position, ball.velocity, dt, contact)
						&& (!hit || contact.time < earliest.time)) {
					hit = true;
					earliest.copyFrom(contact);
				}
			}
			if (!hit) {
				Vector2.scale(scratch, ball.velocity, dt);
				ball.position.add(scratch);
				return;
			}
			Vector2.scale(scratch, ball.velocity, earliest.time);
			ball.position.add(scratch);
			dt -= earliest.time;
			earliest.owner.applyResponse(ball, earliest);
			earliest.owner.tick();
		}
	}
}
