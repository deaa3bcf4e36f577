// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

/**
 * Translation and orientation only.
 */
public abstract class Transformable extends Object3D {
    private final float[] translation = new float[3];
    /** Angle in degrees, then the axis. */
    private final float[] orientation = new float[4];

    public void getTranslation(final float[] xyz) {
        System.arraycopy(translation, 0, xyz, 0, 3);
    }

    public void setTranslation(final float x, final float y, final float z) {
        translation[0] = x;
        translation[1] = y;
        translation[2] = z;
    }

    public void setOrientation(final float angle, final float ax, final float ay, final float az) {
        orientation[0] = angle;
        orientation[1] = ax;
        orientation[2] = ay;
        orientation[3] = az;
    }
}
