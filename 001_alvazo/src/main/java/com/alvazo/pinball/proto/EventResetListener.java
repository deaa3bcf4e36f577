/*
 * Listens to game events and acts on only four of them: a launch, a bumper score, a spinner and a
 * trigger each set the sound manager's requestedTrack to -1. The other callbacks have empty
 * bodies, so registering this listener has no other effect. GameManager.update calls
 * soundManager.playRequested on each tick while a screen is set.
 */
package com.alvazo.pinball.proto;

import com.alvazo.pinball.logic.BallEvent;
import com.alvazo.pinball.logic.BoxBody;
import com.alvazo.pinball.logic.PopBumper;
import com.alvazo.pinball.logic.Flipper;
import com.alvazo.pinball.logic.GameListener;
import com.alvazo.pinball.logic.Surface;
import com.alvazo.pinball.logic.Wall;

public final class EventResetListener implements GameListener {
	public final void onCellChange(int kind, int index) {}
	public final void onDrain(Surface surface) {}
	public final void onEnter() {}
	public final void onBonusLost() {}
	public final void onLaunch(Flipper flipper) {
		GameManager.getInstance().soundManager.requestedTrack = -1;
	}
	public final void onBonusWon() {}
	public final void onBallLost() {}
	public final void onPause() {}
	public final void onPickup(Wall effector) {}
	public final void onReset() {}
	public final void onResume() {}
	public final void onSave() {}
	public final void onScore(PopBumper bumper) {
		GameManager.getInstance().soundManager.requestedTrack = -1;
	}
	public final void onSpinner(BoxBody block) {
		GameManager.getInstance().soundManager.requestedTrack = -1;
	}
	public final void onNudge() {}
	public final void onTrigger(BallEvent effect) {
		GameManager.getInstance().soundManager.requestedTrack = -1;
	}
	public final void onUpdate() {}
	public final void onWin() {}
}
