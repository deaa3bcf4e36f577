// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

/**
 * A camera that keeps its projection.
 */
public class Camera extends Node {
    /** 48 generic, 49 parallel, 50 perspective. */
    int projection = 48;
    /** fovy (or height), aspect ratio, near, far. */
    final float[] params = new float[4];

    Camera() {
    }

    public int getProjection(final float[] params) {
        if (params != null && projection != 48) {
            System.arraycopy(this.params, 0, params, 0, 4);
        }
        return projection;
    }

    public void setPerspective(final float fovy, final float aspectRatio, final float near, final float far) {
        projection = 50;
        params[0] = fovy;
        params[1] = aspectRatio;
        params[2] = near;
        params[3] = far;
    }
}
