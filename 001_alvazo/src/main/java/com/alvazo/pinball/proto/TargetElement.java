/*
 * Shows a table trigger's slot item only while the trigger is enabled, updating activity from it
 * each time onPrepare runs.
 */
package com.alvazo.pinball.proto;

import com.alvazo.pinball.logic.Trigger;

public final class TargetElement extends ProtoItem {
    private Trigger target;

    public TargetElement(Trigger target, int index) {
        super(index);
        this.target = target;
    }

    protected final void onPrepare() {
        if (this.target.enabled) {
            this.activate();
        } else {
            this.deactivate();
        }

    }
}
