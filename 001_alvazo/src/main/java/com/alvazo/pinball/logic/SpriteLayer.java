/*
 * Adds an anchor-relative position update in front of the Plunger step.
 */
package com.alvazo.pinball.logic;

public final class SpriteLayer extends Plunger {
	SpriteLayer(PageCarousel cl) {
		super(cl);
	}

	protected boolean isDrained() {
		throw new AbstractMethodError();
	}

	protected void integrate(float dt) {
		throw new AbstractMethodError();
	}

	public final void advance(float dt) {
		// While falling with an anchor set, position becomes pos minus the anchor's position.
		if (this.falling && this.anchor != null) {
			this.position.set(this.pos.x, this.pos.y);
			this.position.subtract(this.anchor.position);
		}

		super.advance(dt);
	}
}
