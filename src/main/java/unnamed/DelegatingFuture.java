/*
 * Forwards every ListenableFuture call unchanged to a wrapped delegate, so this object completes,
 * fails and cancels exactly when the delegate does.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class DelegatingFuture implements ListenableFuture {

  public CallbackToFutureAdapter.Completer completer;
  public final ListenableFuture delegate;

  public DelegatingFuture() {
    // The delegate comes from CallbackToFutureAdapter.getFuture over a DelegateFactory that receives this instance while it
    // is still being constructed.
    this.delegate = CallbackToFutureAdapter.getFuture(new DelegateFactory(this, 26));
  }

  @Override
  public final void addListener(Runnable runnable, Executor executor) {
    delegate.addListener(runnable, executor);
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
   * Wraps an existing future directly; neither constructor sets the completer field.
   */
  public DelegatingFuture(ListenableFuture delegate) {
    this.delegate = delegate;
  }
}
