package com.alvazo.ui;

/**
 * UiManager.notifyResume calls onShow, notifyShow calls onHide, and notifyTick calls onTick.
 */
public interface ScreenListener
{
    void onShow();

    void onHide();

    void onTick();
}
