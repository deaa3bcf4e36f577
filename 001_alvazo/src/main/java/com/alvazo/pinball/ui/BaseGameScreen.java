/*
 * Shared base for the in-game screens. show attaches the screen to the table, starts the game and
 * registers with the game manager, the tick dispatcher, the score and the menu, and hide undoes
 * each of these and resets the game. activate builds the HUD strip, with the score on the left,
 * balls left on the right and a timer panel at x 105, then the message panel. Each tick and paint
 * copies values from Game into the displays. Bonus events set pendingAction and stamp the pause
 * timer, and tick runs that action after idleDelayMs. Subclasses supply getTimeLeft, where a
 * negative value hides the timer, and may override the refresh hooks.
 */
package com.alvazo.pinball.ui;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.pinball.logic.BallEvent;
import com.alvazo.pinball.logic.BoxBody;
import com.alvazo.pinball.logic.PopBumper;
import com.alvazo.pinball.logic.Flipper;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.GameListener;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.logic.StateListener;
import com.alvazo.pinball.logic.Surface;
import com.alvazo.pinball.logic.Wall;
import com.alvazo.pinball.proto.GameManager;
import com.alvazo.resource.StringResources;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.ui.Container;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.ScreenListener;
import com.alvazo.ui.TextRenderer;
import com.alvazo.ui.Ticker;
import com.alvazo.ui.Widget;
import com.alvazo.ui.font.BitmapDigitFont;
import com.alvazo.ui.item.FilledRectItem;
import com.alvazo.ui.item.ImageItem;
import com.alvazo.ui.item.RenderedItem;

/**
 * Base for in-game screens. contentPanel is a 22-pixel strip holding the score, the timer and the
 * balls left, and hud is the message panel at the bottom. Listeners are added in show and removed
 * in hide.
 */
public abstract class BaseGameScreen extends Container implements GameListener, ScreenListener, StateListener, Ticker, FrameListener {
	private int[] missionTextIds;
	private Container timerPanel;
    private RenderedItem scoreDisplay;
    private RenderedItem ballsDisplay;
    private RenderedItem minutesDisplay;
    private RenderedItem secondsDisplay;
    /**
     * 0 means none; 3 starts the next ball, 4 the next level and 5 shows the level name. tick
     * runs the action once idleDelayMs has passed since lastTimeMs.
     */
    private int pendingAction;
    /**
     * Delay in milliseconds, on the PauseTimer clock, between a bonus event and its pendingAction;
     * the constructor sets it to 1500.
     */
    private int idleDelayMs;
    /**
     * PauseTimer elapsed time, stamped when pendingAction is set.
     */
    private int lastTimeMs;
    private String message;
    /**
     * Token that showMessage replaces with a number; the constructor sets it to "%score%".
     */
    private String scorePlaceholder;
	public Container contentPanel;
    public LeaderboardScreen hud;

	public final void onSelectKey() {
	}

	public final void onBackKey() {
	}

	public final void onLaunch(Flipper flipper) {
	}

	/**
	 * Shows text 51 in the message panel.
	 */
	public void onUpdate() {
		this.sendMessage(51);
	}

	protected void refreshBallsLeft() {
	}

    /**
     * Schedules the next level: tick calls startNextLevel once idleDelayMs has passed, and text 57
     * is shown until then.
     */
    public final void onBonusLost() {
		this.pendingAction = 4;
		this.lastTimeMs = PauseTimer.getInstance().getElapsed();
		this.sendMessage(57);
	}

	public final void onScore(PopBumper object) {
	}

    protected void refreshScore() {
	}

    /**
     * Schedules the next ball and shows text 76 with the placeholder replaced by the current
     * stage's level score.
     */
    public final void onBonusWon() {
		this.pendingAction = 3;
		this.lastTimeMs = PauseTimer.getInstance().getElapsed();
		int stage = Game.getTable().stageIndex;
		this.showMessage(76, Game.getScore().levelScore(stage));
	}

	protected abstract int getTimeLeft();

    public final void onNudge() {
	}

    /**
     * Runs showLevelName at once rather than through pendingAction 5.
     */
    public final void onResume() {
		this.showLevelName();
	}

    public final void onDrain(Surface surface) {
	}

	protected void refreshTimeLeft() {
	}

	public final void onCellChange(int kind, int index) {
	}

	public final void onSpinner(BoxBody object) {
	}

    /**
     * Records the final total in the score store, then swaps to layer 18 and pushes layer 8 with a
     * relayout.
     */
    public final void onSave() {
		ScoreStore.getInstance().addScore(Game.getScore().total);
		GameMenu.getGameMenu().swapLayer(18);
		GameMenu.getGameMenu().pushAndRelayout(8);
	}

    public final void onReset() {
		this.sendMessage(53);
	}

    /**
     * The current level indexes missionTextIds, which has 6 entries.
     */
    @Override
    public final void onPause() {
        final int selected = Game.getTable().stageIndex;
        this.hud.setTextResource(this.missionTextIds[selected]);
        this.contentPanel.paint(0, 0);
    }

    public final void onPickup(Wall object) {
	}

    /**
     * Shows text 55 with total substituted for the placeholder.
     */
    public final void showScoreMessage(int points, int bonus, int total) {
		this.showMessage(55, total);
	}

    public final void onHeldKey() {
	}

    /**
     * Undoes show step by step. Message 54 is sent while hud still exists, then the menu listener,
     * ticker, tick listener and game manager are released, the game is reset, and the screen
     * leaves the table.
     */
    public void hide() {
		super.hide();
		this.sendMessage(54);
		GameMenu.getGameMenu().removeListener(this);
		GameMenu.getGameMenu().removeTicker(this);
		TickDispatcher.getInstance().removeListener(this);
		GameManager.getInstance().unregister();
		Game.reset();
		Game.getScore().removeListener(this);
		Game.getTable().removeChild(this);
	}

    public final void onTrigger(BallEvent ballEvent) {
	}

    public final void onEnter() {
	}

    /**
     * pendingAction is cleared so that an action left from an earlier session cannot fire on the
     * first tick. super.show runs last, after the game has started and every registration is in
     * place.
     */
    public void show() {
		Game.getTable().addChild(this);
		Game.start();
		GameManager.getInstance().register();
		TickDispatcher.getInstance().addListener(this);
		// The score holds a single listener in this field, which is assigned directly rather than
		// added.
		Game.getScore().listener = this;
		GameMenu.getGameMenu().addListener(this);
		GameMenu.getGameMenu().addTicker(this);
		this.pendingAction = 0;
		super.show();
	}

    /**
     * Replaces the first occurrence of scorePlaceholder with value: "Bonus %score%!" with 300
     * gives "Bonus 300!". Text without the token is used as it is, and the result becomes the hud
     * title.
     */
    public final void showMessage(int textId, int value) {
		int index;
		this.message = "";
		String text = StringResources.getStrings().getString(textId);
		if ((index = text.indexOf(this.scorePlaceholder)) >= 0) {
			this.message = new StringBuffer().append(text.substring(0, index)).append(String.valueOf(value)).append(text.substring(index + this.scorePlaceholder.length(), text.length())).toString();
		} else {
			this.message = text;
		}
		this.hud.setTitle(this.message);
	}

    public void paint(int x, int y) {
		// On layers 30, 31, 28 and 29 both the HUD update and the drawing are skipped; tick skips
		// refreshAll on the same four layers.
		final int state = GameMenu.getGameMenu().currentLayer();
		if (state != 30 && state != 31 && state != 28 && state != 29) {
			this.updateHud();
			super.paint(x, y);
		}
	}

    public boolean activate() {
		Widget multiplierIcon;
		Widget clockIcon;
		Widget colonIcon;
		// One digit font shared by all four number displays.
		TextRenderer textRenderer = BitmapDigitFont.create(ResourceIds.HUD_FONT);
		this.contentPanel = Container.create();
		// Each child is offset by half the parent height minus half its getHeight(). For example, strip
		// 22 and getHeight 8 give 7.
		if (this.contentPanel != null && this.contentPanel.addChild(FilledRectItem.create(GameMenu.getGameMenu().contentWidth, 22, new RgbColor(0, 0, 0))) && this.contentPanel.addChild(this.scoreDisplay = RenderedItem.create(0, 4, textRenderer)) && this.contentPanel.addChild(this.timerPanel = Container.create()) && this.contentPanel.addChild(multiplierIcon = ImageItem.createAsWidget(ResourceIds.MULTIPLIER_ICON)) && this.contentPanel.addChild(this.ballsDisplay = RenderedItem.createNumber(9, textRenderer))) {
			// Balls left sit 2 pixels from the right edge, the multiplier icon sits directly to
			// their left with no gap, and the score sits 2 pixels from the left.
			this.ballsDisplay.setPosition(this.contentPanel.contentWidth - this.ballsDisplay.getWidth() - 2, this.contentPanel.contentHeight / 2 - this.ballsDisplay.getHeight() / 2);
			multiplierIcon.setPosition(this.ballsDisplay.x - multiplierIcon.getWidth() - 0, this.contentPanel.contentHeight / 2 - multiplierIcon.getHeight() / 2);
			this.scoreDisplay.setPosition(2, this.contentPanel.contentHeight / 2 - this.scoreDisplay.getHeight() / 2);
			// Timer children are laid out left to right with 1-pixel gaps: clock icon, two-digit
			// minutes, colon icon, two-digit seconds.
			if (this.timerPanel.addChild(clockIcon = ImageItem.createAsWidget(ResourceIds.CLOCK_ICON)) && this.timerPanel.addChild(this.minutesDisplay = RenderedItem.create(0, 2, textRenderer)) && this.timerPanel.addChild(colonIcon = ImageItem.createAsWidget(ResourceIds.COLON_ICON)) && this.timerPanel.addChild(this.secondsDisplay = RenderedItem.create(0, 2, textRenderer))) {
				this.timerPanel.setPosition(105, this.contentPanel.contentHeight / 2 - this.timerPanel.contentHeight / 2);
				clockIcon.setPosition(0, this.timerPanel.contentHeight / 2 - clockIcon.getHeight() / 2);
				this.minutesDisplay.setPosition(clockIcon.x + clockIcon.getWidth() + 1, this.timerPanel.contentHeight / 2 - this.minutesDisplay.getHeight() / 2);
				colonIcon.setPosition(this.minutesDisplay.x + this.minutesDisplay.getWidth() + 1, this.timerPanel.contentHeight / 2 - colonIcon.getHeight() / 2);
				this.secondsDisplay.setPosition(colonIcon.x + colonIcon.getWidth() + 1, this.timerPanel.contentHeight / 2 - this.secondsDisplay.getHeight() / 2);
				// If any earlier add fails, hud stays null and activate returns false; sendMessage
				// checks for that null.
				this.hud = LeaderboardScreen.createLeaderboardScreen();
				if (this.addChild(this.contentPanel) && this.addChild(this.hud) && super.activate()) {
					// The message panel is pinned to the bottom: a menu contentHeight of 320 and a
					// hud contentHeight of 40 put it at y 280.
					this.hud.setPosition(0, GameMenu.getGameMenu().contentHeight - this.hud.contentHeight);
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Runs from both tick and paint. The timer panel is shown only while getTimeLeft is 0 or more,
     * and is hidden otherwise.
     */
    private void updateHud() {
        scoreDisplay.setValue(Game.getScore().total);
        // This display shows the balls left.
        ballsDisplay.setValue(Game.getTable().ballsLeft);

        final int timeLeft = getTimeLeft();
        if (timeLeft >= 0) {
            if (!timerPanel.isVisible()) {
                timerPanel.show();
            }

            // Milliseconds are rounded up to whole seconds, so 0 ms shows 00:00 and 61001 ms gives
            // 62 s, shown as 01:02.
            final int seconds = (timeLeft + 999) / 1000;
            final int minutes = seconds / 60;

            minutesDisplay.setValue(minutes, 2);
            secondsDisplay.setValue(seconds - minutes * 60, 2);
        } else if (timerPanel.isVisible()) {
            timerPanel.hide();
        }
    }

    /**
     * Swaps to layer 6, pushes the stage's layer (22 to 26 for stages 0 to 4), then pushes 35 and
     * finally 34 with a relayout. A stage outside 0 to 4 pushes no stage layer.
     */
    private void showLevelName() {
        GameMenu.getGameMenu().swapLayer(6);
        switch (Game.getTable().stageIndex) {
            case 0: {
                GameMenu.getGameMenu().pushLayer(22);
                break;
            }
            case 1: {
                GameMenu.getGameMenu().pushLayer(23);
                break;
            }
            case 2: {
                GameMenu.getGameMenu().pushLayer(24);
                break;
            }
            case 3: {
                GameMenu.getGameMenu().pushLayer(25);
                break;
            }
            case 4: {
                GameMenu.getGameMenu().pushLayer(26);
            }
        }
        GameMenu.getGameMenu().pushLayer(35);
        GameMenu.getGameMenu().pushAndRelayout(34);
    }

    /**
     * Swaps to layer 33, pushes 36 with a relayout, then advances the table stage; startNextBall
     * runs the same three steps.
     */
    private void startNextLevel() {
        GameMenu.getGameMenu().swapLayer(33);
        GameMenu.getGameMenu().pushAndRelayout(36);
        Game.getTable().nextStage();
    }

    private void startNextBall() {
        GameMenu.getGameMenu().swapLayer(33);
        GameMenu.getGameMenu().pushAndRelayout(36);
        Game.getTable().nextStage();
    }

    public void onWin() {
		// The won stage ends, the next one's route starts, and onPause shows its mission title.
		Game.getTable().currentStage().clearActive();
		Game.getTable().nextStage();
		Game.getTable().currentStage().restartSequence();
		Game.getTable().onPause();
	}

	/**
	 * updateHud runs on every tick whatever the layer; only refreshAll depends on it.
	 */
	public final void tick(int elapsedMs) {
		this.updateHud();
		final int state = GameMenu.getGameMenu().currentLayer();
		if (state != 30 && state != 31 && state != 28 && state != 29) {
			this.refreshAll();
		}
		// pendingAction is cleared after the switch, so each scheduled action runs once. An action
		// set at elapsed 10000 fires on the first tick at 11500 or later.
		if (this.pendingAction != 0 && (PauseTimer.getInstance().getElapsed() - this.lastTimeMs) >= this.idleDelayMs) {
			switch (this.pendingAction) {
				case 3: {
					this.startNextBall();
					break;
				}
				case 4: {
					this.startNextLevel();
					break;
				}
				case 5: {
					this.showLevelName();
				}
			}
			this.pendingAction = 0;
		}
	}

	/**
	 * Sets the hud text from resource textId; before activate has built hud the call does nothing.
	 */
	public final void sendMessage(int textId) {
		if (this.hud != null) {
			this.hud.setTextResource(textId);
		}
	}

    /**
     * Calls the three refresh hooks in order; in this class they are empty until a subclass
     * overrides them.
     */
    private void refreshAll() {
        this.refreshScore();
        this.refreshTimeLeft();
        this.refreshBallsLeft();
    }

	/**
	 * The screen starts with neither strip nor hud; activate creates both.
	 */
	protected BaseGameScreen() {
		this.contentPanel = null;
		this.hud = null;
		this.message = new String();
		this.scorePlaceholder = new String("%score%");
        this.idleDelayMs = 1500;
		// One entry per level, indexed by Game.getTable().stageIndex.
		this.missionTextIds = new int[]{41, 43, 45, 47, 49, 77};
	}

}
