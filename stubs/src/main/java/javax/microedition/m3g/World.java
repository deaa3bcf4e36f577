// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

import java.util.Vector;

/**
 * The top-level group with an active camera and a background.
 */
public class World extends Group {
    private Camera activeCamera;
    private Background background;

    World() {
    }

    void references(final Vector out) {
        super.references(out);
        if (activeCamera != null) {
            out.addElement(activeCamera);
        }
        if (background != null) {
            out.addElement(background);
        }
    }

    public Camera getActiveCamera() {
        return activeCamera;
    }

    public void setActiveCamera(final Camera camera) {
        if (camera == null) {
            throw new NullPointerException("camera");
        }
        activeCamera = camera;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(final Background background) {
        this.background = background;
    }
}
