package com.alvazo.ui;

/**
 * UiManager.relayout calls onLayoutChanged with the layer shown before and the one shown now.
 */
public interface Ticker {
    void onLayoutChanged(int previousLayer, int currentLayer);
}
