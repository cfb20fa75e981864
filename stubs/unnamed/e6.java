/*
 * Stand-in for CameraX's atomic reference holder (atomicfu AtomicRef), made by k02.c.
 */
package unnamed;

public final class e6 {
    public volatile Object a;

    public e6(Object a) {
        this.a = a;
    }
}
