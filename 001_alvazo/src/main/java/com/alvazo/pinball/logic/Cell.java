package com.alvazo.pinball.logic;

/**
 * One table object: kind 0 none, 1 post, 2 kicker, 3 spinner, 5 bonus gate, 6 lamp, and its index.
 */
final class Cell {
	int kind;
	int index;

	Cell(int kind, int index) {
		this.kind = kind;
		this.index = index;
	}
}
