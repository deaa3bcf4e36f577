package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;

/**
 * Level intro overlay (menu state 35): 60 frames of the level's intro animation.
 */
public final class ProtoTask extends TimedAnimation {

    protected final int getDuration() {
        return (int) SceneUtil.framesToMillis(60);
    }

    protected final int getAnimationId() {
        return 381946257;
    }
}
