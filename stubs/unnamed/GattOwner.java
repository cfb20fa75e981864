/*
 * Stand-in for the Flutter embedding's MethodCallHandler, implemented by both channel owners.
 */
package unnamed;

public interface GattOwner {
    void handleCall(u60 call, ResultCallback result);
}
