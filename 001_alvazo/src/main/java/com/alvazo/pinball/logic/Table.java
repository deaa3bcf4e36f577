/*
 * Fans each game event out to every child listener in list order, and for some events it then acts
 * on the current stage or on Game.getScore(). It also owns the stage list and the ball count.
 * setupStages fills the stages and resets stageIndex and ballsLeft, nextStage moves through them,
 * and currentStage reads the one in use. Stages are filled only by setupStages, so it must run
 * before any event that touches currentStage.
 */
package com.alvazo.pinball.logic;

import com.alvazo.SafeList;

import java.util.Enumeration;

public final class Table implements GameListener {
	/**
	 * Children see onTrigger first and then, through onResume, an onResume call as well, after
	 * which the current stage's timer is stopped.
	 */
	public final void onTrigger(BallEvent event) {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onTrigger(event);
		}

		this.onResume();
	}

	public final void onSave() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onSave();
		}
	}

	public final void onLaunch(Flipper flipper) {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onLaunch(flipper);
		}

	}

	public final void onDrain(Surface hole) {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onDrain(hole);
		}

	}

	public final void onUpdate() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onUpdate();
		}
	}

	public final void onNudge() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onNudge();
		}
	}

	public final void onWin() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onWin();

		}

	}

	/**
	 * The stage reaction runs only after every child has been told, and the same order holds for
	 * onBonusLost and onResume.
	 */
	public final void onBonusWon() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onBonusWon();
		}

		this.currentStage().haltTimer();
	}

	public final void onBonusLost() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onBonusLost();
		}

		this.currentStage().pauseTimer();
	}

	public final void onReset() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onReset();
		}
	}

	public final void onEnter() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onEnter();
		}
	}

	public final void onResume() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onResume();
		}

		this.currentStage().stopTimer();
	}

	public final void onScore(PopBumper bumper) {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onScore(bumper);
		}

		// Game.getScore() is told only after all children.
		Game.getScore().onScore(bumper);
	}

	public final void onPickup(Wall wall) {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onPickup(wall);
		}

		Game.getScore().onPickup(wall);
	}

	public final void onSpinner(BoxBody spinner) {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onSpinner(spinner);
		}

		Game.getScore().onSpinner(spinner);
	}

	public final void onPause() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onPause();
		}
	}

	/**
	 * Only a loss in an active stage uses up a ball. With ballsLeft at 1, as setupStages leaves
	 * it, the first such loss brings it to 0, calls onSave and returns early, so no new ball body
	 * is set up. Any other loss sets the ball up again.
	 */
	public final void onBallLost() {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onBallLost();
		}

		if (this.currentStage().active) {
			--this.ballsLeft;
			if (this.ballsLeft == 0) {
				this.onSave();
				return;
			}
		}

		Game.getActiveState().getBall().setUpBody();
	}

	/**
	 * The index wraps at stageCount rather than at the array length. With stageCount 5 it cycles
	 * 0, 1, 2, 3, 4, 0, so stages[5] is reached only through getStage(5).
	 */
	public final void nextStage() {
		if (this.stageIndex < this.stageCount - 1) {
			++this.stageIndex;
		} else {
			this.stageIndex = 0;
		}
	}

	/**
	 * Each cell change also moves the current stage on by one step, after the children are told.
	 */
	public final void onCellChange(int kind, int index) {
		Enumeration e = this.children.elements();

		while (e.hasMoreElements()) {
			((GameListener) e.nextElement()).onCellChange(kind, index);
		}

		this.currentStage().advanceStep();
	}

	public final void removeChild(GameListener c) {
		this.children.remove(c);
	}

	public final void addChild(GameListener c) {
		this.children.add(c);
	}

	public final boolean isActive() {
		return true;
	}

	/**
	 * Builds six ModeSequencers, each from a number and a list of Cell values. The last has the
	 * single route Cell(0, 0) and the same number 5 as the one before it. The method always
	 * returns true.
	 */
	public final boolean setupStages() {
		this.stageCount = 5;
		Cell[] stage0Route = { new Cell(2, 0), new Cell(3, 4), new Cell(3, 1), new Cell(3, 6),
				new Cell(3, 7), new Cell(3, 3), new Cell(2, 2), new Cell(1, 10), new Cell(1, 9),
				new Cell(2, 0) };
		this.stages[0] = new ModeSequencer(1, stage0Route);
		Cell[] stage1Route = { new Cell(2, 1), new Cell(2, 2), new Cell(2, 3), new Cell(3, 7),
				new Cell(1, 9), new Cell(1, 11), new Cell(1, 7), new Cell(3, 4), new Cell(3, 1),
				new Cell(1, 12), new Cell(1, 8), new Cell(2, 0) };
		this.stages[1] = new ModeSequencer(2, stage1Route);
		Cell[] stage2Route = { new Cell(3, 6), new Cell(1, 12), new Cell(2, 1), new Cell(1, 10),
				new Cell(3, 7), new Cell(2, 3), new Cell(2, 2), new Cell(1, 11), new Cell(1, 7),
				new Cell(2, 0), new Cell(1, 9), new Cell(3, 1) };
		this.stages[2] = new ModeSequencer(3, stage2Route);
		Cell[] stage3Route = { new Cell(2, 3), new Cell(2, 2), new Cell(3, 3), new Cell(3, 7),
				new Cell(1, 7), new Cell(2, 4), new Cell(1, 12), new Cell(2, 1), new Cell(1, 8),
				new Cell(2, 0), new Cell(2, 4), new Cell(1, 11) };
		this.stages[3] = new ModeSequencer(4, stage3Route);
		Cell[] stage4Route = { new Cell(2, 1), new Cell(2, 2), new Cell(2, 3), new Cell(2, 4),
				new Cell(3, 0), new Cell(3, 1), new Cell(1, 14), new Cell(3, 3), new Cell(3, 4),
				new Cell(1, 13), new Cell(3, 7), new Cell(3, 6) };
		this.stages[4] = new ModeSequencer(5, stage4Route);
		Cell[] stage5Route = { new Cell(0, 0) };
		this.stages[5] = new ModeSequencer(5, stage5Route);
		this.stageIndex = 0;
		this.ballsLeft = 1;
		return true;
	}

	public final ModeSequencer currentStage() {
		return this.stages[this.stageIndex];
	}

	public final ModeSequencer getStage(int x) {
		return this.stages[x];
	}

	/**
	 * Decremented by onBallLost; set to 1 by setupStages.
	 */
	public int ballsLeft;

	public int stageIndex;

	ModeSequencer[] stages;

	SafeList children;

	public int stageCount;

	/**
	 * The stage array has six slots, filled by setupStages; until then each is null.
	 */
	Table() {
		this.children = new SafeList();
		this.stages = new ModeSequencer[6];
	}
}
