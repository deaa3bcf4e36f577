// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/**
 * Render draws no geometry; it only clears the viewport of the bound lcdui Graphics with the
 * world's background colour (black without one).
 */
public class Graphics3D {
    private static Graphics3D instance;
    private Graphics target;
    private int x, y, width, height;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(final Object target) {
        if (target == null) {
            throw new NullPointerException("target");
        }
        this.target = (Graphics) target;
    }

    public void releaseTarget() {
        target = null;
    }

    public void setViewport(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Throws IllegalStateException when no target is bound or the world has no active camera. */
    public void render(final World world) {
        if (target == null || world.getActiveCamera() == null) {
            throw new IllegalStateException("no target bound or no active camera");
        }
        final Background background = world.getBackground();
        target.setColor(background == null ? 0 : background.color & 0xFFFFFF);
        target.fillRect(x, y, width, height);
    }
}
