/*
 * Plays one requested track at a time through a single AudioChannel. start must run first; it
 * creates the channel and applies the stored sound setting. Callers set requestedTrack to an index
 * into the sounds table, and playRequested loads that track, skipping the load when it matches the
 * last track, then clears the request. stop releases the channel.
 */
package com.alvazo.pinball.proto;

import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.sound.AudioChannel;

public final class SoundManager {
    private SoundEntry[] sounds;
    private int lastTrack;
    public AudioChannel player;
    public int requestedTrack;

    public final void stop() {
        this.player.release();
    }

    public final boolean start() {
        this.lastTrack = -1;
        this.requestedTrack = -1;
        this.player = new AudioChannel();
        if (this.player.activate()) {
            ScoreStore store = ScoreStore.getInstance();
            store.setSoundMode(store.soundSetting);
            return true;
        } else {
            return false;
        }
    }

    public final void playRequested() {
        if (this.requestedTrack != -1) {
            if (this.lastTrack != this.requestedTrack) {
                if (this.player.load(this.sounds[this.requestedTrack].path)) {
                    this.player.setLooping(this.sounds[this.requestedTrack].loop);
                }
            } else {
                this.player.setLooping(this.sounds[this.requestedTrack].loop);
            }

            this.lastTrack = this.requestedTrack;
        }

        // Cleared on every call, so each request is handled at most once.
        this.requestedTrack = -1;
    }

    public SoundManager() {
        this.sounds = new SoundEntry[]{new SoundEntry("/01_flipper.wav", false), new SoundEntry("/menu.mid", true), new SoundEntry("/game.mid", true)};
    }
}
