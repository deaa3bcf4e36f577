package com.alvazo.pinball.logic;

/** Receives the score messages of the game. */
public interface StateListener {
	void showScoreMessage(int points, int bonus, int total);
}
