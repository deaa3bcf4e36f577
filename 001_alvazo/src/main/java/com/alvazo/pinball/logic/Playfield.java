package com.alvazo.pinball.logic;

import com.alvazo.Tween;
import com.alvazo.input.InputListener;
import com.alvazo.input.InputManager;
import com.alvazo.math.MathUtils;
import javax.microedition.lcdui.Canvas;

/**
 * Base of the bonus stages: a board the player tilts with the direction keys, its collider list,
 * an optional time limit, and the win and lose outcomes that send play back to the main table.
 */
public abstract class Playfield extends GameState implements InputListener {
	/** Largest tilt in radians. */
	private static final float MAX_TILT = 0.3F;

	/** Tilt about x (moves the ball along y) and about y (moves it along x), in radians. */
	public float angleX;
	public float angleY;
	/** The collidables the stage's ball sweeps against. */
	Physics colliders;
	/** Time limit in ms; 0 means the stage has none. Reaching it wins the stage. */
	protected int duration;
	private int startTime;
	/** Held direction keys: -1, 0 or 1 on each axis. */
	private int keyX;
	private int keyY;
	private boolean running;

	protected Playfield() {
		colliders = new Physics();
	}

	public boolean onTap(Tween tween, float x, float y) {
		return true;
	}

	final Physics getPhysics() {
		return colliders;
	}

	/**
	 * Tilt input on. Like TableLogic, the running flag keeps the listener registered once.
	 */
	public final void enableInput() {
		if (!running) {
			keyX = 0;
			keyY = 0;
			InputManager.getInstance().addListener(this);
		}
		running = true;
	}

	/**
	 * Tilt input off; held keys are let go, so the board levels out.
	 */
	public final void disableInput() {
		if (running) {
			InputManager.getInstance().removeListener(this);
			keyX = 0;
			keyY = 0;
		}
		running = false;
	}

	/** Starts the time limit, if the stage has one. */
	public final void start() {
		startTime = PauseTimer.getInstance().getElapsed();
	}

	/**
	 * The time left in ms, or -1 when the stage has no time limit or is not running.
	 */
	public final int getTimeLeft() {
		if (duration == 0 || !playing) {
			return -1;
		}
		int left = duration - (PauseTimer.getInstance().getElapsed() - startTime);
		return MathUtils.clamp(0, left, left);
	}

	void advance(float dt) {
		updateOrientation();
		if (getTimeLeft() == 0) {
			win();
		}
	}

	/** Sets the tilt angles from the held keys. */
	public final void updateOrientation() {
		angleX = -MAX_TILT * keyY;
		angleY = -MAX_TILT * keyX;
	}

	/** The ball moved to another part of the stage: the board starts level there. */
	final void stageChanged() {
		updateOrientation();
	}

	/**
	 * The ball is lost: the stage stops, and the table's onBonusLost reports the bonus failed. Only
	 * a running stage ends, so a ball that the same step finds in a hole again ends it once.
	 */
	final void lose() {
		if (playing) {
			stopPlay();
			Game.getTable().onBonusLost();
		}
	}

	/**
	 * The stage is cleared: it stops, and the points of the current level are added again as the
	 * bonus. The table's onBonusWon reports the bonus completed.
	 */
	final void win() {
		if (playing) {
			stopPlay();
			ScoreKeeper score = Game.getScore();
			score.total += score.levelScore(Game.getTable().stageIndex);
			Game.getTable().onBonusWon();
		}
	}

	/**
	 * Up/2 and down/8 tilt along y, left/4 and right/6 along x. Other keys are not used.
	 */
	public final boolean keyPressed(int key) {
		return setKey(key, 1);
	}

	public final boolean keyReleased(int key) {
		return setKey(key, 0);
	}

	private boolean setKey(int key, int on) {
		switch (key) {
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			keyY = axis(keyY, 1, on);
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			keyY = axis(keyY, -1, on);
			break;
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
			keyX = axis(keyX, -1, on);
			break;
		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
			keyX = axis(keyX, 1, on);
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * A press sets the axis to the key's direction; a release clears it only while it still holds
	 * that direction.
	 */
	private static int axis(int value, int direction, int on) {
		return on != 0 ? direction : value == direction ? 0 : value;
	}
}
