/*
 * Shows or hides one of four scene groups depending on whether the matching bonus table hole is
 * enabled; an enabled hole hides its group. bind picks the group id by the constructor index,
 * which must be 0 to 3, and must succeed before refresh or syncState.
 */
package com.alvazo.pinball.proto;

import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.TimedToggle;

import javax.microedition.m3g.Group;

public final class FlipperIndicator {
    private static final int[] groupIds = {926636634, 443298881, 334249252, 1035686263};
    private boolean lastActive;
    private Group group;
    private TimedToggle flipperState;
    private int index;

    public FlipperIndicator(int i) {
        this.index = i;
    }

    public final boolean bind(Group group) {
        this.group = (Group) group.find(groupIds[this.index]);
        if (this.group != null) {
            this.flipperState = Game.getBonusTable().getHole(this.index);
            this.lastActive = this.flipperState.enabled;
            return true;

        }
        return false;
    }

    public final void refresh() {
        boolean active = this.flipperState.enabled;
        this.group.setRenderingEnable(active ? false : true);
        // A change since the last call sets the requested sound track, while syncState updates the
        // stored flag without touching the track.
        if (active != this.lastActive) {
            GameManager.getInstance().soundManager.requestedTrack = (active ? 0 : 0);
            this.lastActive = active;
        }
    }

    public final void syncState() {
        this.lastActive = this.flipperState.enabled;
        this.group.setRenderingEnable(this.lastActive ? false : true);
    }

}
