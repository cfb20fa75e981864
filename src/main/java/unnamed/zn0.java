/*
 * A future that runs listeners on an executor once it is done.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface zn0 extends Future<Object> {
    void a(Runnable listener, Executor executor);
}
