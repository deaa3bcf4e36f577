package com.alvazo;

/**
 * Tween calls valueChanged with its 0..1 progress whenever the value changes.
 */
public interface TweenListener {
    void valueChanged(float value);
}
