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
     * onStateDeactivated() removes this screen from GameManager and onStateActivated() installs
     * it. isDone() always reports true.
     */
    public final void onStateDeactivated() {
        this.clearActive();
    }

    public final void onStateActivated() {
        this.setActive();
    }

    public final boolean isDone() {
        return true;
    }
}
