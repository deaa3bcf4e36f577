package com.alvazo.pinball.logic;

import com.alvazo.input.InputListener;
import com.alvazo.input.InputManager;

import java.util.Vector;

public final class InputHandler implements InputListener {
	public final boolean canHandle() {
		return true;
	}

	public final boolean deactivate() {
		this.active = false;
		return true;
	}

	/**
	 * Each key still down fires its release action.
	 */
	final void refreshKeys() {
		for (int i = 0; i < this.keysDown.length; ++i) {
			this.releaseKey(i);
		}
	}

	public final void unregister() {
		this.active = false;
		InputManager.getInstance().removeListener(this);
		for (int i = 0; i < this.keysDown.length; ++i) {
			this.releaseKey(i);
		}
	}

	/**
	 * Keys are cleared without firing release actions, and queued events are dropped.
	 */
	public final void register() {
		for (int i = 0; i < this.keysDown.length; ++i) {
			this.keysDown[i] = false;
		}

		this.pendingEvents.removeAllElements();
		InputManager.getInstance().addListener(this);
		this.active = true;
	}

	/**
	 * Only keys marked down act, so a repeated release does nothing. Slot 3 has no release action.
	 */
	private void releaseKey(int key) {
		if (this.keysDown[key]) {
			this.keysDown[key] = false;
			switch (key) {
			case 0: {
				Game.getTableLogic().rightFlipper.release();
				break;
			}

			case 1: {
				Game.getTableLogic().leftFlipper.release();
				break;
			}

			case 2: {
				Game.getTableLogic().plunger.release();
				break;
			}
			}
		}
	}

	/**
	 * One queued event is applied per call. While inactive, events stay in the queue.
	 */
	public final void processEvent() {
		if (this.active) {
			if (!this.pendingEvents.isEmpty()) {
				FlagPool signal = (FlagPool) this.pendingEvents.firstElement();
				if (!signal.value) {
					this.handleRelease(signal.index);
				} else {
					this.handlePress(signal.index);
				}

				this.pendingEvents.removeElementAt(0);
			}
		}
	}

	// Handled keys are queued and applied one at a time by processEvent.
	public final boolean keyPressed(int key) {
		switch (key) {
		case 1:
		case 2:
		case 5:
		case 6:
		case 52:
		case 53:
		case 54:
		case 56: {
			// Handled codes return false; every other code returns true.
			this.pendingEvents.addElement(FlagPool.obtain(true, key));
			return false;
		}

		default: {
			return true;
		}
		}
	}

	/**
	 * Presses are ignored while paused or while a nudge locks them out. Since the key is then not
	 * marked down, its later release also does nothing.
	 */
	private void pressKey(int key) {
		if (!PauseTimer.getInstance().isPaused()) {
			if (!Game.getTableLogic().nudge.locked) {
				if (!this.keysDown[key]) {
					this.keysDown[key] = true;
					switch (key) {
					case 0: {
						Game.getTableLogic().rightFlipper.press();
						break;
					}

					case 3: {
						Game.getTableLogic().nudge.apply();
						break;
					}

					case 1: {
						Game.getTableLogic().leftFlipper.press();
						break;
					}

					case 2: {
						Game.getTableLogic().plunger.press();
						break;
					}
					}
				}
			}
		}
	}

	public final boolean keyReleased(int key) {
		switch (key) {
		case 1:
		case 2:
		case 5:
		case 6:
		case 52:
		case 53:
		case 54:
		case 56: {
			this.pendingEvents.addElement(FlagPool.obtain(false, key));
			return false;
		}

		default: {
			return true;
		}
		}
	}

	/**
	 * Two raw codes feed each slot: 1 and 53 go to 3 (nudge), 2 and 52 to 1 (left flipper), 5 and
	 * 54 to 0 (right flipper), and 6 and 56 to 2 (plunger).
	 */
	private void handlePress(int key) {
		switch (key) {
		case 1:
		case 53: {
			this.pressKey(3);
			break;
		}

		case 2:
		case 52: {
			this.pressKey(1);
			break;
		}

		case 5:
		case 54: {
			this.pressKey(0);
			break;
		}

		case 6:
		case 56: {
			this.pressKey(2);
			break;
		}
		}
	}

	private void handleRelease(int key) {
		switch (key) {
		case 1:
		case 53: {
			this.releaseKey(3);
			break;
		}

		case 2:
		case 52: {
			this.releaseKey(1);
			break;
		}

		case 5:
		case 54: {
			this.releaseKey(0);
			break;
		}

		case 6:
		case 56: {
			this.releaseKey(2);
			break;
		}
		}
	}

	public InputHandler() {
		// There is one slot for each of the four actions used by pressKey.
		this.keysDown = new boolean[4];
		this.pendingEvents = new Vector();
	}

	private boolean[] keysDown;

	private boolean active;

	Vector pendingEvents;
}
