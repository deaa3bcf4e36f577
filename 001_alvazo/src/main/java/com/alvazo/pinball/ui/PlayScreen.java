package com.alvazo.pinball.ui;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.ui.Widget;

/**
 * Polls GamaramaGame every frame and replaces itself with the next layer once the request
 * settles.
 */
public final class PlayScreen extends MenuScreen implements FrameListener
{
    /**
     * Set when a request could not be started; the next tick then replaces this screen with layer
     * 12.
     */
    private boolean     dismissPending;

    public static final Widget createPlayScreen()
    {
        return new PlayScreen();
    }

    public PlayScreen()
    {
        super(20, 0);
    }

    public final void onBackKey()
    {
        GameMenu.getGameMenu().popLayer();
    }

    public final void onHeldKey()
    {
        onBackKey();
    }

    public final void hide()
    {
        // Removing the listener stops ticks once the screen is hidden.
        TickDispatcher.getInstance().removeListener(this);
        super.hide();
    }

    public final void show()
    {
        // The stored player name and session id are copied into the GamaramaGame singleton before
        // the register request starts. Each later tick reads the singleton's state and request
        // type to choose the next step or layer.
        super.show();
        dismissPending = false;
        GamaramaGame.getInstance().nickname = ScoreStore.getInstance().playerName;
        GamaramaGame.getInstance().password = ScoreStore.getInstance().sessionId;
        // Registers the name; if the request cannot start, the first frame dismisses to layer 12.
        dismissPending = !GamaramaGame.getInstance().requestRegister();
        TickDispatcher.getInstance().addListener(this);
    }

    public final void tick(final int time)
    {
        if (!dismissPending)
        {
            // States other than 1 and 2, and state 1 with request types other than 1, 2 and 4,
            // leave the screen waiting for a later frame.
            if (GamaramaGame.getInstance().state == 1)
            {
                switch (GamaramaGame.getInstance().requestType)
                {
                    case 1:
                    case 2:
                        {
                            ScoreStore.getInstance().lockName();
                            // The rank field receives the top points value from the local table,
                            // not a table position.
                            GamaramaGame.getInstance().rank = ScoreStore.getInstance().getTopScore();
                            // Saves the best points; if that cannot start, the next frame dismisses.
                            dismissPending = !GamaramaGame.getInstance().requestSaveRank();
                            return;
                        }
                    case 4:
                        {
                            // A finished request of type 4 clears the local new-high-score flag
                            // and moves on to layer 13.
                            ScoreStore.getInstance().clearNewHighScore();
                            GameMenu.getGameMenu().replaceLayer(13);
                            return;
                        }
                }
            }
            if (GamaramaGame.getInstance().state == 2)
            {
                switch (GamaramaGame.getInstance().requestType)
                {
                    case 1:
                        {
                            // For request type 1, only result -5 goes to layer 14; every other
                            // result goes to layer 12.
                            if (GamaramaGame.getInstance().resultCode != -5)
                            {
                                GameMenu.getGameMenu().replaceLayer(12);
                                return;
                            }
                            GameMenu.getGameMenu().replaceLayer(14);
                            return;
                        }
                    case 2:
                        {
                            // On -3 (name taken) it logs in instead; if that cannot start, the next
                            // frame dismisses.
                            if (GamaramaGame.getInstance().resultCode == -3)
                            {
                                dismissPending = !GamaramaGame.getInstance().requestLogin();
                            }
                            else
                            {
                                GameMenu.getGameMenu().replaceLayer(12);
                            }
                            return;
                        }
                    case 4:
                        {
                            GameMenu.getGameMenu().replaceLayer(12);
                            return;
                        }
                    // Any other request type that ends in state 2 goes to layer 12.
                    default:
                        {
                            GameMenu.getGameMenu().replaceLayer(12);
                            return;
                        }
                }
            }
        }
        else
        {
            GameMenu.getGameMenu().replaceLayer(12);
        }
    }
}
