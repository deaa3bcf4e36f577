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
     * Undoes the pause taken in show, clears input and resets the menu. It then renders and
     * flushes the whole menu area while display.suspended is true, and leaves it false afterwards.
     */
    private void resumeAndRedraw() {
        if (PauseTimer.getInstance().isPaused()) {
            PauseTimer.getInstance().resume();
            Game.lifecycle().stop();
        }
        InputManager.getInstance().clear();
        GameMenu.getInstance3().reset();
        GameManager.getInstance().display.suspended = true;
        Rect rect = Rect.obtain(0, 0, GameMenu.getInstance3().width, GameMenu.getInstance3().height);
        GameManager.getInstance().display.render(rect);
        GameManager.getInstance().display.flush();
        GameManager.getInstance().display.suspended = false;
    }

    public final void activateItem(int titleId) {
        switch (titleId) {
            // Item 38 redraws and goes back one step.
            case 38: {
                this.resumeAndRedraw();
                GameMenu.getInstance3().goBack();
                break;
            }
            // A positive total is stored, then the menu goes back once and navigates to state 18.
            // A total of zero or less stores nothing and goes back twice.
            case 40: {
                if (Game.scoring().total > 0) {
                    ScoreStore.getInstance().addScore(Game.scoring().total);
                    GameMenu.getInstance3().goBack();
                    GameMenu.getInstance3().navigate(18);
                    break;
                }
                GameMenu.getInstance3().goBack();
                GameMenu.getInstance3().goBack();
                break;
            }
            case 71: {
                GameMenu gameMenu = GameMenu.getInstance3();
                // State 30 leads to 28; any other state leads to 29.
                int nextState = GameMenu.getInstance3().getState() == 30 ? 28 : 29;
                gameMenu.openState(nextState);
            }
        }
    }

    public final boolean activate() {
        // Activation fails unless items 38, 71 and 40 all exist, since activateItem handles
        // exactly these ids.
        if (super.activate() && this.hasItem(38) && this.hasItem(71) && this.hasItem(40)) {
            return true;
        }
        return false;
    }

    public final void show() {
        // The pause check keeps a repeated show from calling Game.lifecycle().start() a second
        // time.
        if (!PauseTimer.getInstance().isPaused()) {
            PauseTimer.getInstance().pause();
            Game.lifecycle().start();
        }
        super.show();
    }

    /**
     * Showing the item acts as choosing item 40.
     */
    public final void onShow() {
        this.activateItem(40);
    }

    public final void hide() {
        super.hide();
    }

    public final void onLayout(int x, int y) {
        super.onLayout(x, y);
    }

    public final void onTick() {
        this.resumeAndRedraw();
        super.onTick();
    }

    public static final Widget create() {
        return new ResultsScreen();
    }
}
