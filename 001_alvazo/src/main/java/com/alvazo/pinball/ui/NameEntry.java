/*
 * Keypad for typing the player name, up to five characters. show preloads the stored name and
 * subscribes to GameMenu key events, and hide unsubscribes; back and held keys pop the layer.
 * Submitting stores the name without locking it and moves on.
 */
package com.alvazo.pinball.ui;

import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.ui.ScreenListener;
import com.alvazo.ui.Widget;
import com.alvazo.ui.item.VirtualKeypad;

public final class NameEntry extends VirtualKeypad implements ScreenListener
{
    public NameEntry()
    {
        maxLength = 5;
    }

    public static final Widget createNameEntry()
    {
        return new NameEntry();
    }

    public final void onSelectKey()
    {
        this.selectKey();
        GameMenu.getGameMenu().markDirty();
    }

    public final void onHeldKey()
    {
        GameMenu.getGameMenu().popLayer();
    }

    public final void onBackKey()
    {
        GameMenu.getGameMenu().popLayer();
    }

    protected final void onSubmit()
    {
        final String playerName = text;
        // setPlayerName clears nameSet, so the name is not locked at this point.
        ScoreStore.getInstance().setPlayerName(playerName);
        if (playerName.length() == 0)
        {
            // An empty name pushes layer 20 on top, keeping this keypad underneath; a non-empty
            // name replaces this layer with layer 11.
            GameMenu.getGameMenu().pushAndRelayout(20);
        }
        else
        {
            GameMenu.getGameMenu().replaceLayer(11);
        }
    }

    public final void show()
    {
        this.setText(ScoreStore.getInstance().playerName);
        GameMenu.getGameMenu().addListener(this);
        super.show();
    }

    public final void hide()
    {
        GameMenu.getGameMenu().removeListener(this);
        super.hide();
    }
}
