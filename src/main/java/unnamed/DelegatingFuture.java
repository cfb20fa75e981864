/*
 * Forwards every zn0 and Future call unchanged to a wrapped delegate, so this object completes,
 * fails and cancels exactly when the delegate does.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DelegatingFuture implements zn0 {

  public Listener listener;
  public final zn0 delegate;

  public DelegatingFuture() {
    // The delegate comes from Lazy.of over a DelegateFactory that receives this instance while it
    // is still being constructed.
    this.delegate = Lazy.of(new DelegateFactory(this, 26));
  }

  @Override
  public final void a(Runnable runnable, Executor executor) {
    delegate.a(runnable, executor);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    return delegate.cancel(mayInterruptIfRunning);
  }

  @Override
  public Object get() throws InterruptedException, ExecutionException {
    return delegate.get();
  }

  @Override
  public final boolean isCancelled() {
    return delegate.isCancelled();
  }

  @Override
  public final boolean isDone() {
    return delegate.isDone();
  }

  @Override
  public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    return delegate.get(timeout, unit);
  }

  /**
   * Wraps an existing future directly; neither constructor sets the listener field.
   */
  public DelegatingFuture(zn0 delegate) {
    this.delegate = delegate;
  }
}
