/*
 * Keeps one target, a kind and an index, and calls onCellChange on the table when a wall pickup
 * (kind 1), bumper score (2), spinner (3) or bonus-gate trigger (5) matches it; other events do
 * nothing.
 */
package com.alvazo.pinball.logic;

/**
 * The current mission target (kind 0 = none). When the ball hits it, the table is told through
 * onCellChange.
 */
public final class Director implements GameListener {
	public int kind;
	public int index;

	final boolean isReady() {
		return true;
	}

	final boolean prepare() {
		Game.getTable().addChild(this);
		return true;
	}

	final void setTarget(Cell cell) {
		kind = cell.kind;
		index = cell.index;
	}

	final void clearTarget() {
		// Only kind is cleared: no event uses kind 0, so the old index can never match.
		kind = 0;
	}

	private void hit(int k, int i) {
		if (kind == k && index == i)
			Game.getTable().onCellChange(k, i);
	}

	public final void onPickup(Wall w) {
		hit(1, w.index);
	}

	public final void onScore(PopBumper b) {
		hit(2, b.kind);
	}

	public final void onSpinner(BoxBody b) {
		hit(3, b.kind);
	}

	public final void onTrigger(BallEvent e) {
		// The gate always reports index 0, so a kind-5 target matches only when its index is 0.
		hit(5, 0);
	}

	public final void onCellChange(int x, int y) {}
	public final void onDrain(Surface s) {}
	public final void onLaunch(Flipper f) {}
	public final void onEnter() {}
	public final void onBonusLost() {}
	public final void onReset() {}
	public final void onPause() {}
	public final void onResume() {}
	public final void onSave() {}
	public final void onBallLost() {}
	public final void onNudge() {}
	public final void onWin() {}
	public final void onBonusWon() {}
	public final void onUpdate() {}
}
