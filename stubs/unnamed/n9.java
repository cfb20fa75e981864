/*
 * Stand-in for CameraX's surface result: b is its result value.
 */
package unnamed;

public final class n9 {
    public final Object b;

    public n9(Object b) {
        this.b = b;
    }
}
