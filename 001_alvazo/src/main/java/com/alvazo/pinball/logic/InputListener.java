/*
 * Eagerly created singleton, reachable only through getInstance because the constructor is
 * private, that hands every frame tick to the game.
 */
package com.alvazo.pinball.logic;

import com.alvazo.application.FrameListener;

final class InputListener
        implements FrameListener {

    static final InputListener getInstance() {
        return INSTANCE;
    }

    public final void tick(int dt) {
        // Each frame tick is passed on as Game.onFrame.
        Game.onFrame(dt);
    }

    private InputListener() {

    }

    private static InputListener INSTANCE = new InputListener();

}
