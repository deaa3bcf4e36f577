package com.alvazo.pinball.proto;

import com.alvazo.pinball.logic.Controllable;

public abstract class ProtoScreen implements Controllable {

    abstract void updateView();

    void clearActive() {
        GameManager.getInstance().screen = null;
    }

    void setActive() {
        GameManager.getInstance().screen = this;
    }

    /**
     * update() removes this screen from GameManager and stop() installs it. isDone() always
     * reports true.
     */
    public final void update() {
        this.clearActive();
    }

    public final void stop() {
        this.setActive();
    }

    public final boolean isDone() {
        return true;
    }
}
