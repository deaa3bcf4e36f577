package com.alvazo.pinball.logic;

import com.alvazo.math.Vector2;

public final class Bumper implements Collidable {
	final boolean isActive() {
		return true;
	}

	public final boolean load(String path, float x, float y) {
		this.mapWidth = x;
		this.mapHeight = y;
		this.mapPath = path;
		this.collisionMap = CollisionMap.getInstance();
		if (!this.collisionMap.load(this.mapPath, this.mapWidth, this.mapHeight)) {
			return false;
		}

		return true;
	}

	public final void tick() {
	}

	public final void unregister() {
		Game.getActiveState().getPhysics().remove(this);
	}

	/**
	 * The map is reloaded because CollisionMap is a single shared instance that another Bumper may
	 * have loaded over.
	 */
	public final void register() {
		this.collisionMap.load(this.mapPath, this.mapWidth, this.mapHeight);
		Game.getActiveState().getPhysics().add(this);
	}

	public final void applyResponse(AbstractBall b, Contact col) {
		b.bounce(0.0F, col.normal, 0.3F);
		b.setPosition(col.position);
	}

	/**
	 * The target is src + vel * dt. The time is dt scaled by the fraction of the move made before
	 * contact, capped at 1, so dt=0.02 with contact halfway gives 0.01. A zero velocity never
	 * reaches the division, because trace returns false when start and end share a cell.
	 */
	public final boolean collide(Vector2 src, Vector2 vel, float dt, Contact col) {
		Vector2.scale(this.target, vel, dt);
		Vector2.add(this.target, src, this.target);
		if (this.collisionMap.trace(src, this.target, col)) {
			Vector2.subtract(this.incomingVector, this.target, src);
			Vector2.subtract(this.contactVector, col.position, src);
			col.time = dt
					* Math.min(
							(float) Math.sqrt(this.contactVector.lengthSquared()
									/ this.incomingVector.lengthSquared()), 1.0F);
			col.owner = this;
			return true;
		}

		return false;
	}

	public Bumper() {
		this.target = new Vector2();
		this.incomingVector = new Vector2();
		this.contactVector = new Vector2();
	}

	private CollisionMap collisionMap;

	private Vector2 target;

	private float mapWidth;

	private float mapHeight;

	private String mapPath;

	private Vector2 incomingVector;

	private Vector2 contactVector;
}
