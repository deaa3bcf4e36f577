// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

/**
 * A scene graph node with a parent and a rendering flag.
 */
public abstract class Node extends Transformable {
    Node parent;
    boolean renderingEnabled = true;

    public Node getParent() {
        return parent;
    }

    public void setRenderingEnable(final boolean enable) {
        renderingEnabled = enable;
    }
}
