/*
 * Pause menu of three items, keys 81, 75 and 12. Key 12 pops the menu layer, and the other two
 * start a new game, choosing the next layer by whether the game screen is loaded.
 */
package com.alvazo.pinball.ui;

import com.alvazo.pinball.GameScreen;
import com.alvazo.pinball.logic.Game;
import com.alvazo.ui.Widget;

public final class PauseMenu extends ItemListMenu
{
    public static final Widget create()
    {
        return new PauseMenu();
    }

    protected PauseMenu()
    {
    }

    public final boolean activate()
    {
        // Runs the base setup before adding items; any failing step short-circuits to false.
        return super.activate() && this.addItem(81) && this.addItem(75) && this.addItem(12);
    }

    public final void activateItem(final int itemKey)
    {
        switch (itemKey)
        {
            case 12:
                {
                    GameMenu.getGameMenu().popLayer();
                    break;
                }
            case 75:
            {
                // Both restart items reset the game, push layer 32 if the level is not loaded yet
                // and 37 otherwise, and set stageCount 5. They differ only in stageIndex: 5 here, 0
                // for item 81.
                Game.newGame();
                // newGame runs before any table field is written. In the unloaded branch the layer
                // is pushed before stageIndex is set, and in the loaded branch after it.
                if (!GameScreen.getGameScreen().loaded)
                {
                    GameMenu.getGameMenu().pushAndRelayout(32);
                    Game.getTable().stageIndex = 5;
                }
                else
                {
                    Game.getTable().stageIndex = 5;
                    GameMenu.getGameMenu().pushAndRelayout(37);
                }
                Game.getTable().stageCount = 5;
                break;
            }
            case 81:
                {
                    // Same steps as item 75, with stageIndex 0.
                    Game.newGame();
                    if (!GameScreen.getGameScreen().loaded)
                    {
                        GameMenu.getGameMenu().pushAndRelayout(32);
                        Game.getTable().stageIndex = 0;
                    }
                    else
                    {
                        Game.getTable().stageIndex = 0;
                        GameMenu.getGameMenu().pushAndRelayout(37);
                    }
                    Game.getTable().stageCount = 5;
                }
        }
    }
}
