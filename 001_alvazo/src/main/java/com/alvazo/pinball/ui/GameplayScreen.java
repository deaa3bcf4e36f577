package com.alvazo.pinball.ui;

import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.proto.GameManager;

public final class GameplayScreen extends BaseGameScreen {

    /**
     * Set by onUpdate and cleared on show and onWin. refreshTimeLeft watches the time only while
     * this is set.
     */
    private boolean active;
    private int lastScore;
    private int lastTimeLeft;
    private int lastBallsLeft;

    protected final int getTimeLeft() {
		return Game.getTable().currentStage().getRemainingTime();
	}

    /**
     * super.show registers the listeners and starts the game before the timer and board are
     * prepared. lastScore starts at the current total, so no relayout happens until it changes.
     * lastBallsLeft -1 forces the first balls-left refresh.
     */
    @Override
    public final void show() {
        super.show();
        Game.getTable().currentStage().restartSequence();
        Game.getState(0).activate();
        Game.getTableLogic().getBall().setUpBody();
        Game.getTable().onPause();
        Game.getTableLogic().comboTracker.hud = this;
        lastScore = Game.getScore().total;
        active = false;
        lastTimeLeft = 0;
        lastBallsLeft = -1;
    }

    /**
     * The screen reference is cleared before super.hide resets the game. The stage is made
     * inactive last.
     */
    @Override
    public final void hide() {
        Game.getTableLogic().comboTracker.hud = null;
        Game.getState(0).deactivate();
        super.hide();
        Game.getTable().currentStage().clearActive();
    }

    @Override
    public final void onWin() {
        active = false;
        super.onWin();
        GameMenu.getGameMenu().markDirty();
    }

    @Override
    public final void onUpdate() {
        active = true;
        super.onUpdate();
    }

    @Override
    public final void onBallLost() {
		this.sendMessage(52);
	}

    /**
     * Acts only when newState is 5. Entering it runs playfield 0, except from 30, whose Continue
     * runs it.
     */
    @Override
    public final void onLayoutChanged(int oldState, int newState) {
		if (newState == 5) {
			GameManager.getInstance().boardScene.fullRedraw = true;
			if (oldState != 30) {
				Game.getState(0).startPlay();
			}
		}
	}

    /**
     * Each refresh method lays out contentPanel again only when its watched value has changed.
     */
    @Override
    protected final void refreshScore() {
		int total = Game.getScore().total;
		if (total != lastScore) {
			lastScore = total;
			contentPanel.paint(0, 0);
		}
	}

    @Override
    protected final void refreshBallsLeft() {
		int ballsLeft = Game.getTable().ballsLeft;
		if (ballsLeft != lastBallsLeft) {
			lastBallsLeft = ballsLeft;
			contentPanel.paint(0, 0);
		}
	}

    @Override
    protected final void refreshTimeLeft() {
		if (this.active) {
			int timeLeft = Game.getTable().currentStage().getRemainingTime();
			if (timeLeft != lastTimeLeft) {
				lastTimeLeft = timeLeft;
				contentPanel.paint(0, 0);
			}
		}
	}

    public final void showReboundBonus(int count) {
		this.showMessage(79, count);
	}

    public final void showBumperBonus(int count) {
		this.showMessage(80, count);
	}

    public final void showExtraBall(int count) {
		this.showMessage(78, count);
	}

	protected GameplayScreen() {
	}

	public static final GameplayScreen createGameplayScreen() {
		return new GameplayScreen();
	}

}
