/*
 * Callbacks delivered through the table for trigger, bumper, spinner, pickup, drain and game-flow
 * events; ComboTracker acts only on the spinner, bumper and pickup calls.
 */
package com.alvazo.pinball.logic;

public interface GameListener {
    void onCellChange(int kind, int index);
    void onTrigger(BallEvent event);
    void onPickup(Wall pickup);
    void onDrain(Surface pit);
    void onScore(PopBumper bumper);
    void onSpinner(BoxBody spinner);
    void onLaunch(Flipper flipper);
    void onEnter();
    void onBonusLost();
    void onReset();
    void onPause();
    void onResume();
    void onSave();
    void onBallLost();
    void onNudge();
    void onWin();
    void onBonusWon();
    void onUpdate();
}
