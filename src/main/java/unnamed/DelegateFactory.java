/*
 * Hands the completer of a new future to the DelegatingFuture it is built for (kind 26).
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class DelegateFactory implements CallbackToFutureAdapter.Resolver {
    public final DelegatingFuture owner;
    public final int kind;

    public DelegateFactory(DelegatingFuture owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        owner.completer = completer;
        return null;
    }
}
