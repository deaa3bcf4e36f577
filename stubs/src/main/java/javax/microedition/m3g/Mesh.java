// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

/**
 * The placeholder scenes hold no meshes, so this is only the type with its appearance slots.
 */
public class Mesh extends Node {
    private final Appearance[] appearances = {};

    Mesh() {
    }

    public int getSubmeshCount() {
        return appearances.length;
    }

    public Appearance getAppearance(final int index) {
        return appearances[index];
    }

    public void setAppearance(final int index, final Appearance appearance) {
        appearances[index] = appearance;
    }
}
