/*
 * Printer work on its executor; kind 8 disconnects both transports and answers true.
 */
package unnamed;

public final class DisconnectTask implements Runnable {
    public final int kind;
    public final BluetoothPrinter printer;
    public final ResultCallback result;

    public DisconnectTask(int kind, BluetoothPrinter printer, ResultCallback result) {
        this.kind = kind;
        this.printer = printer;
        this.result = result;
    }

    @Override
    public void run() {
        printer.disconnectSocket();
        printer.mainHandler.post(() -> result.success(true));
    }
}
