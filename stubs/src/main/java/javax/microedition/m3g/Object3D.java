// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

import java.util.Vector;

/**
 * Every object has a user ID, a user object and animation tracks; find searches it and all it
 * references.
 */
public abstract class Object3D {
    int userID;
    private Object userObject;
    private final Vector tracks = new Vector();

    /** Adds the objects this one references directly (tracks here; subclasses add theirs). */
    void references(final Vector out) {
        for (int i = 0; i < tracks.size(); ++i) {
            out.addElement(tracks.elementAt(i));
        }
    }

    void addAnimationTrack(final AnimationTrack track) {
        tracks.addElement(track);
    }

    public int getReferences(final Object3D[] references) {
        final Vector v = new Vector();
        references(v);
        if (references != null) {
            v.copyInto(references);
        }
        return v.size();
    }

    /** This object or the first one reachable through its references with the ID, else null. */
    public Object3D find(final int userID) {
        if (this.userID == userID) {
            return this;
        }
        final Vector v = new Vector();
        references(v);
        for (int i = 0; i < v.size(); ++i) {
            final Object3D found = ((Object3D) v.elementAt(i)).find(userID);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void setUserID(final int userID) {
        this.userID = userID;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(final Object userObject) {
        this.userObject = userObject;
    }

    /** The scenes hold no keyframes, so there is nothing to pose; 0 is the validity returned. */
    public int animate(final int time) {
        return 0;
    }

    public int getAnimationTrackCount() {
        return tracks.size();
    }

    public AnimationTrack getAnimationTrack(final int index) {
        return (AnimationTrack) tracks.elementAt(index);
    }

    public void removeAnimationTrack(final AnimationTrack track) {
        tracks.removeElement(track);
    }
}
