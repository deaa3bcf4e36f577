/*
 * Turns key presses and releases into flipper, plunger and nudge actions on Game.getTableLogic().
 * The key callbacks only queue events, and processEvent later applies them one per call. Each key
 * code maps to one of four slots, and the held flags make a press act once and a release undo only
 * a held slot. register and unregister attach it to and detach it from InputManager, and
 * unregister also releases anything still held.
 */
package com.alvazo.pinball.logic;

import com.alvazo.input.InputListener;
import com.alvazo.input.InputManager;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

public final class InputHandler implements InputListener {
	public final boolean canHandle() {
		return true;
	}

	/**
	 * Stops processEvent from applying queued events but, unlike unregister, leaves held keys held
	 * and stays attached to InputManager.
	 */
	public final boolean deactivate() {
		this.active = false;
		return true;
	}

	/**
	 * Releases every held slot, which lets go of held flippers and the plunger.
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
	 * Slot flags are cleared directly, without calling release on the table parts, and events
	 * queued while detached or inactive are dropped.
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
	 * Only a held slot does anything. Slot 3, the nudge, has no release action, so only its flag
	 * is cleared.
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
	 * Applies only the oldest queued event per call, so a burst of keys takes several calls to
	 * drain. While inactive the queue is left as it is.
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
		case Canvas.UP:
		case Canvas.LEFT:
		case Canvas.RIGHT:
		case Canvas.DOWN:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8: {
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

	/**
	 * Mirrors keyPressed by queuing a release event, and it too returns false for a queued key and
	 * true for any other.
	 */
	public final boolean keyReleased(int key) {
		switch (key) {
		case Canvas.UP:
		case Canvas.LEFT:
		case Canvas.RIGHT:
		case Canvas.DOWN:
		case Canvas.KEY_NUM4:
		case Canvas.KEY_NUM5:
		case Canvas.KEY_NUM6:
		case Canvas.KEY_NUM8: {
			this.pendingEvents.addElement(FlagPool.obtain(false, key));
			return false;
		}

		default: {
			return true;
		}
		}
	}

	/**
	 * Two codes feed each slot: UP and KEY_NUM5 go to 3 (nudge), LEFT and KEY_NUM4 to 1 (left
	 * flipper), RIGHT and KEY_NUM6 to 0 (right flipper), and DOWN and KEY_NUM8 to 2 (plunger).
	 */
	private void handlePress(int key) {
		switch (key) {
		case Canvas.UP:
		case Canvas.KEY_NUM5: {
			this.pressKey(3);
			break;
		}

		case Canvas.LEFT:
		case Canvas.KEY_NUM4: {
			this.pressKey(1);
			break;
		}

		case Canvas.RIGHT:
		case Canvas.KEY_NUM6: {
			this.pressKey(0);
			break;
		}

		case Canvas.DOWN:
		case Canvas.KEY_NUM8: {
			this.pressKey(2);
			break;
		}
		}
	}

	/**
	 * Uses the same code-to-slot mapping as handlePress.
	 */
	private void handleRelease(int key) {
		switch (key) {
		case Canvas.UP:
		case Canvas.KEY_NUM5: {
			this.releaseKey(3);
			break;
		}

		case Canvas.LEFT:
		case Canvas.KEY_NUM4: {
			this.releaseKey(1);
			break;
		}

		case Canvas.RIGHT:
		case Canvas.KEY_NUM6: {
			this.releaseKey(0);
			break;
		}

		case Canvas.DOWN:
		case Canvas.KEY_NUM8: {
			this.releaseKey(2);
			break;
		}
		}
	}

	public InputHandler() {
		this.keysDown = new boolean[4];
		this.pendingEvents = new Vector();
	}

	private boolean[] keysDown;

	private boolean active;

	Vector pendingEvents;
}
