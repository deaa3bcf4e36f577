package com.alvazo.pinball.logic;

/**
 * Callbacks the table broadcasts. ComboTracker implements every one, but reacts only to pickup,
 * score and spinner.
 */
public interface GameListener {
    void onCellChange(int x, int y);
    void onTrigger(BallEvent event);
    void onPickup(Wall pickup);
    void onDrain(Surface pit);
    void onScore(PopBumper bumper);
    void onSpinner(BoxBody spinner);
    void onLaunch(Flipper plunger);
    void onEnter();
    void onExit();
    void onReset();
    void onPause();
    void onResume();
    void onSave();
    void onLoad();
    void onTimeout();
    void onWin();
    void onLose();
    void onUpdate();
}
