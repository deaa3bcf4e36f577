package com.alvazo.application;

/**
 * TickDispatcher.dispatch calls tick once a frame on every added listener.
 */
public interface FrameListener {
    void tick(int elapsedMs);
}
