// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

/**
 * Nothing is drawn, so the components set here are not kept.
 */
public class Appearance extends Object3D {
    Appearance() {
    }

    public void setTexture(final int unit, final Texture2D texture) {
    }

    public void setMaterial(final Material material) {
    }

    public void setPolygonMode(final PolygonMode mode) {
    }

    public void setFog(final Fog fog) {
    }

    public void setCompositingMode(final CompositingMode mode) {
    }
}
