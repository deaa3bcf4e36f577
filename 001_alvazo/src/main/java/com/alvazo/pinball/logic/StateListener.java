package com.alvazo.pinball.logic;

/** Receives the score and bonus messages of the game. */
public interface StateListener {
	void showBallsRemaining(int count);

	void showBonusText(int count);

	void showMultiplierText(int count);

	void showScoreMessage(int points, int bonus, int total);
}
