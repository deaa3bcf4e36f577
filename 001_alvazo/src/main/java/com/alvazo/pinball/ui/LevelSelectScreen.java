package com.alvazo.pinball.ui;

import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.Playfield;
import com.alvazo.renderer.SceneRenderer;

public final class LevelSelectScreen extends BaseGameScreen {
    private int savedLevel;
    /**
     * One message id per level, indexed by Game.getTable().stageIndex in onLayoutChanged; an index above 4
     * throws.
     */
    private int[] levelMessageIds = new int[]{42, 44, 46, 48, 50};

    protected LevelSelectScreen() {
    }

    /**
     * Returns the bonus table's time left (Playfield.getTimeLeft). A missing playfield gives -1,
     * which makes updateHud hide the timer panel.
     */
    protected final int getTimeLeft() {
        Playfield playfield = (Playfield) Game.getState(Game.getTable().currentStage().stateIndex);
        if (playfield != null) {
            return playfield.getTimeLeft();
        }
        return -1;
    }

    public final boolean activate() {
        return super.activate();
    }

    /**
     * The current level's bonus table is entered and the level saved here, so that hide leaves
     * that table after the stage has moved on.
     */
    public final void show() {
        super.show();
        this.savedLevel = Game.getTable().stageIndex;
        Game.getTable().currentStage().enterState();
        SceneRenderer.getInstance().addListener(this);
    }

    public final void paint(int x, int y) {
        if (GameMenu.getGameMenu().currentLayer() == 6 || GameMenu.getGameMenu().currentLayer() == 35) {
            super.paint(x, y);
        }
    }

    public final void onLayoutChanged(int oldState, int newState) {
        // Reacts only to a change into state 6 that did not come from state 31.
        if (oldState != 31 && newState == 6) {
            Game.getTable().currentStage().start();
            int titleId = this.levelMessageIds[Game.getTable().stageIndex];
            this.sendMessage(titleId);
        }
    }

    public final void hide() {
        SceneRenderer.getInstance().removeListener(this);
        Game.getTable().getStage(this.savedLevel).exitState();
        super.hide();
    }

    public final void onBallLost() {
    }

    public final void refresh(int value) {
        this.paint(0, 0);
    }

    public static final LevelSelectScreen createLevelSelectScreen() {
        return new LevelSelectScreen();
    }
}
