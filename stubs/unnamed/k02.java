/*
 * Stand-in for the atomicfu factory that CameraX's frame code calls: b wraps an int, c a reference.
 */
package unnamed;

public final class k02 {
    public static c6 b(int value) {
        return new c6(value);
    }

    public static e6 c(Object value) {
        return new e6(value);
    }
}
