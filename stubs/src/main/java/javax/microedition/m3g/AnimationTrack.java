// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

import java.util.Vector;

/**
 * Ties an animated object to its controller. The placeholder scenes hold no keyframes, so no
 * sequence is kept.
 */
public class AnimationTrack extends Object3D {
    AnimationController controller;
    int property;

    AnimationTrack() {
    }

    void references(final Vector out) {
        super.references(out);
        if (controller != null) {
            out.addElement(controller);
        }
    }
}
