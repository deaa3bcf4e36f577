/*
 * Turns game events into sound track requests on the game manager. Bonus won or lost sets the
 * track to -1, a cell change sets it to 0, and updateFlipperState sets 0 when the ball stops
 * falling. register adds the listener to the table and unregister removes it. The other callbacks
 * do nothing.
 */
package com.alvazo.pinball.proto;

import com.alvazo.pinball.logic.BallEvent;
import com.alvazo.pinball.logic.BoxBody;
import com.alvazo.pinball.logic.PopBumper;
import com.alvazo.pinball.logic.Flipper;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.GameListener;
import com.alvazo.pinball.logic.StagedBody;
import com.alvazo.pinball.logic.Surface;
import com.alvazo.pinball.logic.Wall;

/**
 * Only onBonusWon, onBonusLost, onCellChange and updateFlipperState act. Each sets the requested
 * track.
 */
public final class FlipperStateListener implements GameListener {
    /**
     * The falling state seen at the previous updateFlipperState call, compared with the current
     * one to detect a landing.
     */
    boolean wasFalling;

    public final void onSave() {
    }

    public final void onBallLost() {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onWin() {
    }

    public final void onBonusWon() {
        GameManager.getInstance().soundManager.requestedTrack = -1;
    }

    public final void onUpdate() {
    }

    public final void onTrigger(BallEvent trigger) {
    }

    public final void onPickup(Wall wall) {
    }

    public final void onNudge() {
    }

    public final void onReset() {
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
        GameManager.getInstance().soundManager.requestedTrack = 0;
    }

    public final void onBonusLost() {
        GameManager.getInstance().soundManager.requestedTrack = -1;
    }

    public final void onEnter() {
    }

    public final void updateFlipperState() {
        // Because stageIndex is offset by one, only stage indexes 3 and 4 are checked, and in
        // those stages the active state must be a StagedBody for the cast to succeed.
        int stage = Game.getTable().stageIndex + 1;
        if (stage == 4 || stage == 5) {
            boolean falling = ((StagedBody) Game.getActiveState()).ball.falling;
            // Fires when the ball lands, when falling changes from true to false.
            if (this.wasFalling && !falling) {
                GameManager.getInstance().soundManager.requestedTrack = 0;
            }
            this.wasFalling = falling;
        }
    }

    final void register() {
        Game.getTable().addChild(this);
        // Cleared so a falling state from an earlier registration cannot fire on the first
        // update.
        this.wasFalling = false;
    }

    final void unregister() {
        Game.getTable().removeChild(this);
    }
}
