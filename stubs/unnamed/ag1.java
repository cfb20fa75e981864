/*
 * Stand-in for CameraX's output config: output id a.
 */
package unnamed;

public final class ag1 {
    public final int a;

    public ag1(int a) {
        this.a = a;
    }
}
