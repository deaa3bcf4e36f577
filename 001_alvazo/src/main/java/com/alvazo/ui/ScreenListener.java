package com.alvazo.ui;

/**
 * UiManager.notifyHeldKey calls onHeldKey, notifySelectKey calls onSelectKey, and notifyBackKey
 * calls onBackKey.
 */
public interface ScreenListener
{
    void onHeldKey();

    void onSelectKey();

    void onBackKey();
}
