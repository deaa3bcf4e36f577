package com.alvazo.pinball.logic;

/** A press or release of a cell's trigger at a time within a sequence. */
final class ScheduledEvent {
	Cell cell;
	int time;
	boolean press;
	boolean fired;

	ScheduledEvent(Cell cell, int time, boolean press) {
		this.cell = cell;
		this.time = time;
		this.press = press;
	}
}
