/*
 * The future that of(factory) makes: the factory receives it as the Listener that completes it on onOpen and
 * cancels it on onClose.
 */
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class Lazy extends CompletableFuture<Object> implements zn0, Listener {
    public static zn0 of(DelegateFactory factory) {
        Lazy future = new Lazy();
        factory.attach(future);
        return future;
    }

    @Override
    public void a(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }

    @Override
    public void onOpen() {
        complete(null);
    }

    @Override
    public void onClose() {
        cancel(false);
    }
}
