/*
 * Shifts the board scene through a short sequence of lanes after a nudge. onNudge vibrates when
 * the stored setting allows it, records the time, arms launchPending and resets currentLane to -1.
 * Each later selectLane advances one lane, moving the board by that lane's offset and asking for a
 * full redraw while a launch is pending. enable adds the selector to the table's listeners and
 * disarms it, and onPause cancels a pending launch.
 */
package com.alvazo.pinball.proto;

import com.alvazo.application.GameScreen;
import com.alvazo.math.MathUtils;
import com.alvazo.math.Point;
import com.alvazo.pinball.logic.BallEvent;
import com.alvazo.pinball.logic.BoxBody;
import com.alvazo.pinball.logic.PopBumper;
import com.alvazo.pinball.logic.Flipper;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.GameListener;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.logic.Surface;
import com.alvazo.pinball.logic.Wall;
import com.alvazo.pinball.storage.ScoreStore;

/**
 * Of the listener callbacks, only onPause and onNudge change state.
 */
public final class LaneSelector implements GameListener {
    private int startTime;
    private boolean launchPending;
    /**
     * Offsets applied to the board on entering lane 0 and lane 1; the array length also bounds the
     * lane index in selectLane.
     */
    private Point[] lanePoints = {new Point(1, 0), new Point(0, 0)};
    private int currentLane;

    public final void onSave() {
    }

    public final void onBallLost() {
    }

    public final void onWin() {
    }

    public final void onBonusWon() {
    }

    public final void onUpdate() {
    }

    public final void onTrigger(BallEvent trigger) {
    }

    public final void onPickup(Wall wall) {
    }

    public final void onDrain(Surface drainSurface) {
    }

    public final void onScore(PopBumper bumper) {
    }

    public final void onSpinner(BoxBody geometry) {
    }

    public final void onLaunch(Flipper flipper) {
    }

    public final void onCellChange(int kind, int index) {
    }

    public final void onResume() {
    }

    public final void onReset() {
    }

    public final void onBonusLost() {
    }

    public final void onEnter() {
    }

    public final void onPause() {
        this.launchPending = false;
    }

    public final boolean enable() {
        Game.getTable().addChild(this);
        this.startTime = PauseTimer.getInstance().getElapsed() - 100;
        this.launchPending = false;
        return true;
    }

    public final void selectLane() {
        int newLane = MathUtils.clamp(0, this.lanePoints.length - 1, this.currentLane + 1);
        // After onNudge, currentLane is -1. The first call moves the board by (1, 0) into lane
        // 0, and the next moves it by (0, 0) into lane 1. A third call finds the lane unchanged
        // and clears the pending flag and inversion.
        if (this.currentLane == newLane || !this.launchPending) {
            this.launchPending = false;
            // Clearing fullRedraw here means a redraw request set by the previous call lasts for a
            // single call.
            GameManager.getInstance().boardScene.fullRedraw = false;
        } else {
            GameManager.getInstance().boardScene.moveBy(this.lanePoints[newLane]);
            GameManager.getInstance().boardScene.fullRedraw = true;
        }

        this.currentLane = newLane;
    }

    public final void onNudge() {
        if (ScoreStore.getInstance().musicSetting == 4) {
            GameScreen.getInstance().display.vibrate(500);
        }
        this.startTime = PauseTimer.getInstance().getElapsed();
        // Arming here is what lets the next selectLane move the board; without a nudge every call
        // takes the no-move branch.
        this.launchPending = true;
        this.currentLane = -1;
    }
}
