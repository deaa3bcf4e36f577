package com.alvazo.pinball.logic;

import com.alvazo.timer.GameTimer;
import com.alvazo.timer.TimeSource;

public final class PauseTimer implements TimeSource {
	public static final PauseTimer getInstance() {
		return PauseTimer.instance;
	}

	/**
	 * While paused, the elapsed time stays frozen at the moment the pause began, minus earlier
	 * pauses.
	 */
	public final int getElapsed() {
		return this.pauseDepth <= 0 ? ((int) (GameTimer.getInstance().elapsed - this.startTime
				- this.pausedTotal)) : ((int) (this.pauseStart - this.startTime - this.pausedTotal));
	}

	public final boolean isPaused() {
		return this.pauseDepth > 0;
	}

	public final void reset() {
		this.startTime = GameTimer.getInstance().elapsed;
		this.pausedTotal = 0;
		this.pauseStart = 0;
		this.pauseDepth = 0;
	}

	public final void pause() {
		// Pauses nest, and only the outermost one records its start. Pausing at 1000 and resuming
		// at 1500 adds 500 to pausedTotal. A resume with no matching pause drives the depth below
		// 0, which still counts as not paused.
		if (this.pauseDepth++ == 0) {
			this.pauseStart = GameTimer.getInstance().elapsed;
		}
	}

	public final void resume() {
		if (--this.pauseDepth == 0) {
			this.pausedTotal += GameTimer.getInstance().elapsed - this.pauseStart;
		}
	}

	private long startTime;

	private int pausedTotal;

	private int pauseStart;

	private int pauseDepth;

	private static PauseTimer instance = new PauseTimer();
}
