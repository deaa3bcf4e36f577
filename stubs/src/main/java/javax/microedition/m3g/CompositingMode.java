// Stand-in for the phone's JSR-184 (M3G) renderer: only the members the game calls.
package javax.microedition.m3g;

/**
 * Type only (an Appearance component).
 */
public class CompositingMode extends Object3D {
    CompositingMode() {
    }
}
