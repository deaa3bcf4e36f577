// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

/**
 * An active interval in world time (start == end means always active) and a reference point
 * mapping world time to sequence time.
 */
public class AnimationController extends Object3D {
    int activeStart;
    int activeEnd;
    float referenceSequenceTime;
    int referenceWorldTime;

    public AnimationController() {
    }

    public void setActiveInterval(final int start, final int end) {
        activeStart = start;
        activeEnd = end;
    }

    public void setPosition(final float sequenceTime, final int worldTime) {
        referenceSequenceTime = sequenceTime;
        referenceWorldTime = worldTime;
    }
}
