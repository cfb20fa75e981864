/*
 * Queued by dispose (kind 5): closes both transports.
 */
package unnamed;

public final class CloseTask implements Runnable {
    public final BluetoothPrinter printer;
    public final int kind;

    public CloseTask(BluetoothPrinter printer, int kind) {
        this.printer = printer;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Unlike DisconnectTask it holds no Result, so nothing is answered after the close.
        printer.disconnectSocket();
    }
}
