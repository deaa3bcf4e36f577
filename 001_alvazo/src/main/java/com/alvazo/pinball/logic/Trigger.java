/*
 * Holds an enabled flag that toggle flips unless held is set. suspend and resume set and clear
 * held, and reset and release both just disable.
 */
package com.alvazo.pinball.logic;

public abstract class Trigger {
	Trigger() {
	}

	protected void toggle() {
		if (!this.held) {
			if (!this.enabled) {
				this.enable();
			} else {
				this.disable();
			}
		}
	}

	public final void resume() {
		this.held = false;
	}

	public final void suspend() {
		this.held = true;
	}

	final void enable() {
		if (!this.enabled) {
			this.enabled = true;
		}
	}

	final void disable() {
		if (this.enabled) {
			this.enabled = false;
		}
	}

	public void reset() {
		this.disable();
	}

	public void release() {
		this.disable();
	}

	public boolean enabled;

	public boolean held;
}
