// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

import java.util.Vector;

/**
 * A node holding child nodes.
 */
public class Group extends Node {
    private final Vector children = new Vector();

    Group() {
    }

    void references(final Vector out) {
        super.references(out);
        for (int i = 0; i < children.size(); ++i) {
            out.addElement(children.elementAt(i));
        }
    }

    /** A node has one parent, so one that already has a parent is refused. */
    public void addChild(final Node child) {
        if (child.parent != null || child == this || child instanceof World) {
            throw new IllegalArgumentException("node already has a parent or cannot be a child");
        }
        children.addElement(child);
        child.parent = this;
    }

    public void removeChild(final Node child) {
        if (children.removeElement(child)) {
            child.parent = null;
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public Node getChild(final int index) {
        return (Node) children.elementAt(index);
    }
}
