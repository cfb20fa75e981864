/*
 * Hands the completer of a new future to the DelegatingFuture it is built for (kind 26).
 */
package unnamed;

public final class DelegateFactory {
    public final DelegatingFuture owner;
    public final int kind;

    public DelegateFactory(DelegatingFuture owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void attach(Listener completer) {
        owner.listener = completer;
    }
}
