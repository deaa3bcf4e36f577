/*
 * Game-over menu of three items, keys 71, 6 and 12; choosing an item drives the GameMenu layer
 * stack.
 */
package com.alvazo.pinball.ui;

import com.alvazo.ui.Widget;

public final class GameOverMenu extends ItemListMenu
{
    private GameOverMenu()
    {
    }

    public final boolean activate()
    {
        // Items are added only after the base setup succeeds; any failing step short-circuits to
        // false and stops later items from being added.
        return super.activate() && this.addItem(71) && this.addItem(6) && this.addItem(12);
    }

    public static final Widget create()
    {
        return new GameOverMenu();
    }

    /**
     * Keys 5, 6 and 71 push layers 4, 3 and 27 with a relayout; key 12 pops this menu's layer.
     * Other keys do nothing.
     */
    public final void activateItem(final int itemKey)
    {
        switch (itemKey)
        {
            case 5:
                {
                    GameMenu.getGameMenu().pushAndRelayout(4);
                    break;
                }
            case 6:
                {
                    GameMenu.getGameMenu().pushAndRelayout(3);
                    break;
                }
            case 12:
                {
                    GameMenu.getGameMenu().popLayer();
                    break;
                }
            case 71:
                {
                    GameMenu.getGameMenu().pushAndRelayout(27);
                    break;
                }
        }
    }
}
