/*
 * Stand-in for CameraX's transformation update: b is the rotation in degrees.
 */
package unnamed;

public final class o9 {
    public final int b;

    public o9(int b) {
        this.b = b;
    }
}
