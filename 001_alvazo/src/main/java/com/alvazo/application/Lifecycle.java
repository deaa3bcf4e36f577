/*
 * Receives the show and hide notifications GameScreen sends its registered listeners.
 */
package com.alvazo.application;

public interface Lifecycle {
    void onShow();

    void onHide();
}
