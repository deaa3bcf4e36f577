package com.alvazo.pinball.proto;

import com.alvazo.scene.SceneUtil;

/**
 * Next-ball / next-level overlay (menu state 36): 45 frames of the level's overlay animation.
 */
public final class ProtoEffect extends TimedAnimation {

    protected final int getDuration() {
        return (int) SceneUtil.framesToMillis(45);
    }

    protected final int getAnimationId() {
        return 847305169;
    }
}
