/*
 * Stand-in for the Flutter embedding's MethodChannel: M registers the handler under the name.
 */
package unnamed;

public final class x0 {
    public final o61 messenger;
    public final String name;

    public x0(o61 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void M(GattOwner handler) {
        messenger.handlers.put(name, handler);
    }
}
