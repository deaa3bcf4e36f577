package com.alvazo.pinball.logic;

import com.alvazo.math.Circle;
import com.alvazo.math.Line;
import com.alvazo.math.Vector2;
import com.alvazo.pinball.logic.level.LevelPoint;

/**
 * Round bumper: it scores through the game listener when ticked and pushes the ball out with a
 * fixed impulse.
 */
public final class PopBumper extends Trigger implements ReflectiveCollidable {
	private Circle circle;
	
	private Vector2 scratch;
	private Vector2 contactPoint;
	private Vector2 contactNormal;
	
	public int kind;
	Line sweep = new Line();

	public final void release() {
		super.release();
	}
	
	public final void reset() {
		super.reset();
	}
	
	public final void tick() {
		super.toggle();
		Game.getTable().onScore(this);
	}

	
	/**
	 * COLLISION RESPONSE
	 */
	public final void applyResponse(AbstractBall target, Contact contact) {
		// The impulse is a constant 8 along the contact normal, whatever the ball's incoming
		// speed.
		target.kick(8.0f, contact.normal);
		target.setPosition(contact.position);
	}

	
	PopBumper() {
		scratch = new Vector2();
		contactPoint = new Vector2();
		contactNormal = new Vector2();
		circle = new Circle();
	}
	
	
	/** Reads the kind and the collision circle from the level item; the radius includes the ball's radius. */
	public final boolean setupFromLevel(LevelPoint item) {
		kind = item.id;
		
		circle.set(item.position, item.radius + Game.getTableLogic().getBall().radius);
		return true;
	}
	
	/**
	 * Sweeps the ball centre from start over velocity * dt; on a hit, time is the moment of
	 * impact within the step. Example: step length 2 and contact at distance 1 give q / p = 0.25,
	 * so time = dt * 0.5.
	 */
	public final boolean collide(Vector2 start, Vector2 velocity, float dt, Contact contact) {
		
		Vector2.scale(scratch, velocity, dt);
		float p = scratch.lengthSquared();
		scratch.add(start);
		
		// The circle already includes the ball's radius, so only the centre's path needs testing.
		sweep.setPoints(start, scratch);
		
		if (circle.intersectLine(sweep, contactPoint, contactNormal) != 0) {
			
			Vector2.subtract(scratch, contactPoint, start);
			float q = scratch.lengthSquared();
			Vector2.subtract(scratch, contactPoint, circle.center);
			scratch.normalize();
			// A normal pointing along the velocity means the ball is moving away from the centre,
			// so that contact is ignored.
			if (Vector2.dot(scratch, velocity) > 0)
				return false;
			
			contact.owner = this;
			contact.time = dt * (float)Math.sqrt(q / p);
			contact.position.copyFrom(contactPoint);
			contact.normal.copyFrom(scratch);

			return true;
		}

		return false;
	}
	
	
	public final void readPosition(Vector2 out) {
		out.copyFrom(circle.center);
	}

	
	public final boolean refresh() {
		disable();
		return true;
	}

}
