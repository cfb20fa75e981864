/*
 * Callback pair for open and close events, both without arguments.
 */
package unnamed;

public interface Listener {
    void onOpen();
    void onClose();
}
