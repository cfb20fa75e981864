/*
 * Stand-in for the atomic long counter that CameraX's frame code uses (atomicfu): a volatile value
 * a and its field updater b.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class d6 {
    public static final AtomicLongFieldUpdater<d6> b = AtomicLongFieldUpdater.newUpdater(d6.class, "a");
    public volatile long a;
}
