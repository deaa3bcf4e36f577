package com.alvazo.pinball.ui;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.ui.Widget;

/**
 * Polls OnlineLeaderboard every frame and replaces itself with the next layer once the request
 * settles.
 */
public final class PlayScreen extends TextScreen implements FrameListener
{
    private boolean     dismissPending;

    public static final Widget createPlayScreen()
    {
        return new PlayScreen();
    }

    public PlayScreen()
    {
        super(20, 0);
    }

    public final void onTick()
    {
        GameMenu.getInstance().popLayer();
    }

    public final void onShow()
    {
        onTick();
    }

    public final void hide()
    {
        TickDispatcher.getInstance().removeListener(this);
        super.hide();
    }

    public final void show()
    {
        super.show();
        dismissPending = false;
        OnlineLeaderboard.getInstance().playerName = ScoreStore.getInstance().playerName;
        OnlineLeaderboard.getInstance().sessionId = ScoreStore.getInstance().sessionId;
        // If the leaderboard is busy, the first frame dismisses straight to layer 12.
        dismissPending = !OnlineLeaderboard.getInstance().isIdle();
        TickDispatcher.getInstance().addListener(this);
    }

    public final void updateScroll(final int time)
    {
        if (!dismissPending)
        {
            // Only states 1 and 2 are acted on. Any other state keeps waiting for the next frame.
            if (OnlineLeaderboard.getInstance().state == 1)
            {
                switch (OnlineLeaderboard.getInstance().requestType)
                {
                    case 1:
                    case 2:
                        {
                            // The name is locked before the best local points value is copied as
                            // the rank.
                            ScoreStore.getInstance().lockName();
                            OnlineLeaderboard.getInstance().rank = ScoreStore.getInstance().getTopScore();
                            // Without a result, the next frame dismisses.
                            dismissPending = !OnlineLeaderboard.getInstance().hasResult();
                            return;
                        }
                    case 4:
                        {
                            ScoreStore.getInstance().clearNewHighScore();
                            GameMenu.getInstance().replaceLayer(13);
                            return;
                        }
                }
            }
            if (OnlineLeaderboard.getInstance().state == 2)
            {
                switch (OnlineLeaderboard.getInstance().requestType)
                {
                    case 1:
                        {
                            if (OnlineLeaderboard.getInstance().resultCode != -5)
                            {
                                GameMenu.getInstance().replaceLayer(12);
                                return;
                            }
                            GameMenu.getInstance().replaceLayer(14);
                            return;
                        }
                    case 2:
                        {
                            // On -3 it retries when canRetry allows it, and otherwise the next
                            // frame dismisses.
                            if (OnlineLeaderboard.getInstance().resultCode == -3)
                            {
                                dismissPending = !OnlineLeaderboard.getInstance().canRetry();
                            }
                            else
                            {
                                GameMenu.getInstance().replaceLayer(12);
                            }
                            return;
                        }
                    case 4:
                        {
                            GameMenu.getInstance().replaceLayer(12);
                            return;
                        }
                    default:
                        {
                            GameMenu.getInstance().replaceLayer(12);
                            return;
                        }
                }
            }
        }
        else
        {
            // This repeats every frame until hide removes the listener.
            GameMenu.getInstance().replaceLayer(12);
        }
    }
}
