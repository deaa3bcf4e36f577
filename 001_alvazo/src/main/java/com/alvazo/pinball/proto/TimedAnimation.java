/*
 * Plays an animation on one of five scene groups and returns to the table screen once a duration
 * given by the subclass has passed. For each group id, bind must find a node and an animation
 * controller whose id comes from getAnimationId. start(idx) rewinds that controller, shows its
 * node and registers for ticks, and stop undoes those steps. tick calls onBack at most once per
 * start, because it clears active first.
 */
package com.alvazo.pinball.proto;

import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.ui.TableScreen;

import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;

public abstract class TimedAnimation implements FrameListener {

    private int startTime;

    protected abstract int getDuration();

    protected abstract int getAnimationId();

    private Node[] nodes;
    private AnimationController[] controllers = {null, null, null, null, null};
    private int index;
    private boolean active;
    public TableScreen screen;

    public TimedAnimation () {
        this.nodes = new Node[] {null, null, null, null, null};
    }

    public final void tick (int elapsedMs) {
        // The >= comparison means a duration of 0 ends on the first tick after start.
        if (this.active && PauseTimer.getInstance ().getElapsed () - this.startTime >= getDuration ()) {
            this.active = false;
            this.screen.onBack ();
        }
    }

    public final void release () {
        // After release both arrays are null, so later start, stop or bind calls on this instance
        // cannot use them.
        this.controllers = null;
        this.nodes = null;
    }

    public final void stop () {
        TickDispatcher.getInstance ().removeListener (this);
        // stop uses the index saved by the last start, so it needs a prior start.
        this.nodes[this.index].setRenderingEnable (false);
        this.active = false;
        this.controllers[this.index].setActiveInterval (-2, -1);
    }

    public final void start (int idx) {
        this.active = true;
        this.index = idx;
        this.startTime = PauseTimer.getInstance ().getElapsed ();
        this.controllers[this.index].setPosition (0.0F, this.startTime);
        this.controllers[this.index].setActiveInterval (0, 0);
        this.nodes[this.index].setRenderingEnable (true);
        TickDispatcher.getInstance ().addListener (this);
    }

    public final boolean bind (World world) {
        // The node and controller arrays have five slots, matching the five ids. bind stops at the
        // first missing group, node or controller and leaves the slots already filled in place.
        int[] ids = {711845667, 1070620358, 718088599, 714427916, 714427916};
        for (int i = 0; i < ids.length; i++) {
            Group group = (Group) world.find (ids[i]);
            if (group == null) {
                return false;
            }

            this.nodes[i] = (Node) group.find (569307723);
            if (this.nodes[i] == null) {
                return false;
            }
            this.controllers[i] = (AnimationController) group.find (getAnimationId ());
            if (this.controllers[i] == null) {
                return false;
            }
        }

        return true;
    }

}
