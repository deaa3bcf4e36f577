/*
 * Holds a scene object id and a duration, and resolves the id to an AnimationController in a given
 * World through lookup. reset drops the resolved controller, so the next lookup has to find it
 * again.
 */
package com.alvazo.pinball.proto;

import javax.microedition.m3g.AnimationController;
import javax.microedition.m3g.World;

final class AnimationHandle {
    AnimationController controller;
    private int objectId;
    int durationMillis;

    AnimationHandle(TableAnimScene scene, int objectId, int durationMillis) {
        this.objectId = objectId;
        this.durationMillis = durationMillis;
    }

    final void reset() {
        this.controller = null;
    }

    final boolean lookup(World world) {
        this.controller = (AnimationController)world.find(this.objectId);
        return this.controller != null;
    }
}
