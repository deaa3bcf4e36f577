package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;
import java.util.Vector;

/**
 * The 2D ball. Each step it accelerates, moves through the collidables of the active state,
 * tells its handlers the path it took and, once drained, calls onDrain.
 */
public abstract class AbstractBall {
	/**
	 * Acceleration in table units per second squared; y points up the table. A flipper shot (speed
	 * 20) climbs up to 20 units, past the top lanes.
	 */
	public static Vector2 gravity = new Vector2(0.0F, -10F);

	public Vector2 position = new Vector2();
	public Vector2 velocity = new Vector2();
	public float radius;
	/** Set while the ball is on the board. */
	public boolean inPlay;
	private final Vector handlers = new Vector();
	private final Vector2 from = new Vector2();
	private final Vector2 scratch = new Vector2();

	/** Loads the ball's size. */
	boolean load() {
		radius = 0.3F;
		return true;
	}

	boolean register() {
		return true;
	}

	public void onReset() {
		inPlay = false;
	}

	/** Puts the ball into play; subclasses place it. */
	public void setUpBody() {
		inPlay = true;
	}

	public void detach() {
		inPlay = false;
	}

	void refresh() {
	}

	protected abstract boolean isDrained();

	protected abstract void integrate(float dt);

	/** Reports the lost ball to the table. */
	protected void onDrain() {
		Game.getTable().onBallLost();
	}

	public void advance(float dt) {
		if (!inPlay)
			return;
		integrate(dt);
		from.copyFrom(position);
		Game.getActiveState().getPhysics().step(this, dt);
		for (int i = 0; i < handlers.size(); i++)
			((CollisionHandler) handlers.elementAt(i)).onHit(from, position);
		if (isDrained()) {
			inPlay = false;
			onDrain();
		}
	}

	/**
	 * Reflects the velocity off a surface moving along normal at surfaceSpeed, keeping restitution
	 * of the normal speed relative to it.
	 */
	public final void bounce(float surfaceSpeed, Vector2 normal, float restitution) {
		float rel = Vector2.dot(velocity, normal) - surfaceSpeed;
		if (rel < 0) {
			Vector2.scale(scratch, normal, -(1 + restitution) * rel);
			velocity.add(scratch);
		}
	}

	/** Replaces the normal speed with speed along normal. */
	public final void kick(float speed, Vector2 normal) {
		Vector2.scale(scratch, normal, speed - Vector2.dot(velocity, normal));
		velocity.add(scratch);
	}

	public final void setPosition(Vector2 p) {
		position.copyFrom(p);
	}

	public final void setVelocity(Vector2 v) {
		velocity.copyFrom(v);
	}

	public final void addVelocity(Vector2 v) {
		velocity.add(v);
	}

	public final void addHandler(CollisionHandler h) {
		handlers.addElement(h);
	}

	public final void removeHandler(CollisionHandler h) {
		handlers.removeElement(h);
	}
}
