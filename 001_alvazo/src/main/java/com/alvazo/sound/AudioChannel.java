/*
 * Plays one MMAPI sound resource, and only while it is enabled, not muted and not paused. Every
 * state change goes through apply, which stores the three flags and then either starts the player,
 * creating it from the last loaded path if needed, or closes and drops it. load must run before
 * playback is enabled, because apply builds players from resourcePath. activate resets the flags
 * and registers the channel with GameScreen so that onShow and onHide follow screen visibility;
 * release removes that registration and closes the player.
 */
package com.alvazo.sound;

import com.alvazo.application.Lifecycle;
import com.alvazo.pinball.GameScreen;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class AudioChannel implements Lifecycle
{
    /**
     * Synchronized so that flag updates and player starts or closes from different callers do not
     * interleave. A looping sound gets loop count -1, which MMAPI treats as endless; any other
     * sound plays once.
     */
    private synchronized void apply(final boolean newEnabled, final boolean newMuted, final boolean newPaused)
    {
        final boolean play = shouldPlay(newEnabled, newMuted, newPaused);
        enabled = newEnabled;
        muted = newMuted;
        paused = newPaused;
        try
        {
            if (play)
            {
                if (player == null)
                {
                    player = createPlayer(resourcePath);
                }
                int loopCount = -1;
                if (!looping)
                {
                    loopCount = 1;
                }
                player.setLoopCount(loopCount);
                player.start();
            }
            else if (player != null)
            {
                // Closing rather than stopping frees the player; the next play creates a new one
                // from resourcePath.
                player.close();
                player = null;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private Player player;
    private boolean enabled;
    private boolean muted;
    private boolean paused;
    private boolean looping;
    private String resourcePath;

    public final void onHide()
    {
        apply(enabled, true, paused);
    }

    public final void stop()
    {
        apply(false, muted, paused);
    }

    public final void setLooping(final boolean looping)
    {
        this.looping = looping;
        apply(true, muted, paused);
    }

    /**
     * Unmuting resumes only a looping sound; a one-shot sound is left disabled.
     */
    public final void onShow()
    {
        apply(enabled && looping, false, paused);
    }

    /**
     * Unpausing also keeps enabled only for looping sounds, so a one-shot sound does not replay;
     * pausing leaves enabled unchanged.
     */
    public final void setPaused(final boolean paused)
    {
        if (!paused)
        {
            apply(enabled && looping, muted, paused);
        } else
        {
            apply(enabled, muted, paused);
        }
    }

    public final boolean load(final String resourcePath)
    {
        if (player != null)
        {
            player.close();
            player = null;
        }
        player = createPlayer(resourcePath);
        this.resourcePath = resourcePath;
        return player != null;
    }

    private static boolean shouldPlay(final boolean enabled, final boolean muted, final boolean paused)
    {
        return !muted && !paused && enabled;
    }

    private Player createPlayer(final String path)
    {
        Player created = null;
        try
        {
            // The content type comes from the extension: a .wav path gives audio/x-wav and any
            // other path audio/midi. On failure the exception is printed and null is returned.
            created = Manager.createPlayer(this.getClass().getResourceAsStream(path), path.endsWith(".wav") ? "audio/x-wav" : "audio/midi");
            created.prefetch();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (MediaException e)
        {
            e.printStackTrace();
        }
        return created;
    }

    public final void release()
    {
        GameScreen.getInstance().removeListener(this);
        if (player != null)
        {
            player.close();
            player = null;
        }
    }

    /**
     * Starts disabled and set to loop; if the screen is hidden, the channel is muted at once.
     */
    public final boolean activate()
    {
        paused = false;
        enabled = false;
        muted = false;
        looping = true;
        if (!GameScreen.getGameScreen().isShown())
        {
            onHide();
        }
        GameScreen.getInstance().addListener(this);
        return true;
    }
}
