/*
 * Pairs a sound resource path with whether it plays in a loop.
 */
package com.alvazo.pinball.proto;

final class SoundEntry {
    boolean loop;
    String path;

    SoundEntry(String path, boolean loop) {
        this.path = path;
        this.loop = loop;
    }
}
