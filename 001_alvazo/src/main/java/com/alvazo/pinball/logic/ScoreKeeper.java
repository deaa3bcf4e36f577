package com.alvazo.pinball.logic;

/** The game's score: the total and the part scored in each stage. */
public final class ScoreKeeper {
	public int total;
	public StateListener listener;
	private int[] stageScores = new int[6];

	public final void add(int points) {
		total += points;
		stageScores[Game.getTable().stageIndex] += points;
	}

	public final int levelScore(int stage) {
		return stageScores[stage];
	}

	public final void removeListener(StateListener l) {
		if (listener == l)
			listener = null;
	}

	final void reset() {
		total = 0;
		stageScores = new int[6];
	}

	/** A pop bumper. */
	final void onScore(PopBumper b) {
		add(100);
	}

	/** A rollover. */
	final void onPickup(Wall w) {
		add(500);
	}

	/** A target. */
	final void onSpinner(BoxBody b) {
		add(1000);
	}
}
