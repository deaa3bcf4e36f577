// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

import java.util.Vector;

/**
 * A background colour and image; only the colour is drawn (Graphics3D.render clears the viewport
 * with it).
 */
public class Background extends Object3D {
    /** ARGB. */
    int color;
    private Image2D image;
    private int modeX = 32;
    private int modeY = 32;
    private final int[] crop = new int[4];

    Background() {
    }

    void references(final Vector out) {
        super.references(out);
        if (image != null) {
            out.addElement(image);
        }
    }

    public void setImage(final Image2D image) {
        this.image = image;
    }

    public void setCrop(final int x, final int y, final int width, final int height) {
        crop[0] = x;
        crop[1] = y;
        crop[2] = width;
        crop[3] = height;
    }

    /** 32 = BORDER, 33 = REPEAT. */
    public void setImageMode(final int modeX, final int modeY) {
        this.modeX = modeX;
        this.modeY = modeY;
    }
}
