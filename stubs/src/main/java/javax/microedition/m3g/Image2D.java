// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

/**
 * Keeps the format and the lcdui image it was made from.
 */
public class Image2D extends Object3D {
    private final int format;
    private final Object image;

    public Image2D(final int format, final Object image) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        this.format = format;
        this.image = image;
    }
}
