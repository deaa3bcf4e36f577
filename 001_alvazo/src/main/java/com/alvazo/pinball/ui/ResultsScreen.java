package com.alvazo.pinball.ui;

import com.alvazo.input.InputManager;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.proto.GameManager;
import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.ui.Rect;
import com.alvazo.ui.Widget;

public final class ResultsScreen extends ItemListMenu {
    private ResultsScreen() {
    }

    /**
     * Undoes the pause taken in show, clears input and marks the menu for a redraw. It then draws
     * the board over the whole menu area while boardScene.fullRedraw is true, and leaves it false.
     */
    private void resumeAndRedraw() {
        if (PauseTimer.getInstance().isPaused()) {
            PauseTimer.getInstance().resume();
            Game.getActiveState().startPlay();
        }
        InputManager.getInstance().clear();
        GameMenu.getGameMenu().markDirty();
        GameManager.getInstance().boardScene.fullRedraw = true;
        Rect rect = Rect.obtain(0, 0, GameMenu.getGameMenu().contentWidth, GameMenu.getGameMenu().contentHeight);
        GameManager.getInstance().boardScene.drawBackground(rect);
        GameManager.getInstance().boardScene.updateView();
        GameManager.getInstance().boardScene.fullRedraw = false;
    }

    public final void activateItem(int titleId) {
        switch (titleId) {
            // Item 38 redraws and goes back one step.
            case 38: {
                this.resumeAndRedraw();
                GameMenu.getGameMenu().popLayer();
                break;
            }
            // A positive total is stored, then the menu goes back once and navigates to state 18.
            // A total of zero or less stores nothing and goes back twice.
            case 40: {
                if (Game.getScore().total > 0) {
                    ScoreStore.getInstance().addScore(Game.getScore().total);
                    GameMenu.getGameMenu().popLayer();
                    GameMenu.getGameMenu().replaceLayer(18);
                    break;
                }
                GameMenu.getGameMenu().popLayer();
                GameMenu.getGameMenu().popLayer();
                break;
            }
            case 71: {
                // State 30 leads to 28; any other state leads to 29.
                int nextState = GameMenu.getGameMenu().currentLayer() == 30 ? 28 : 29;
                GameMenu.getGameMenu().pushAndRelayout(nextState);
            }
        }
    }

    public final boolean activate() {
        // Items 38, 71 and 40, exactly the ids activateItem handles, are added; activation fails
        // if any cannot be.
        if (super.activate() && this.addItem(38) && this.addItem(71) && this.addItem(40)) {
            return true;
        }
        return false;
    }

    public final void show() {
        // The pause check keeps a repeated show from calling Game.getActiveState().resume() a second
        // time.
        if (!PauseTimer.getInstance().isPaused()) {
            PauseTimer.getInstance().pause();
            Game.getActiveState().stopPlay();
        }
        super.show();
    }

    /**
     * Showing the item acts as choosing item 40.
     */
    public final void onHeldKey() {
        this.activateItem(40);
    }

    public final void hide() {
        super.hide();
    }

    public final void paint(int x, int y) {
        super.paint(x, y);
    }

    public final void onBackKey() {
        this.resumeAndRedraw();
        super.onBackKey();
    }

    public static final Widget create() {
        return new ResultsScreen();
    }
}
