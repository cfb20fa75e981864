/*
 * Stand-in for CameraX's output key: f is its rotation offset, g whether it is mirrored.
 */
package unnamed;

public final class t8 {
    public final int f;
    public final boolean g;

    public t8(int f, boolean g) {
        this.f = f;
        this.g = g;
    }
}
