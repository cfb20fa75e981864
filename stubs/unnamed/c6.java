/*
 * Stand-in for CameraX's atomic int holder (atomicfu AtomicInt), made by k02.b.
 */
package unnamed;

public final class c6 {
    public volatile int a;

    public c6(int a) {
        this.a = a;
    }
}
