/*
 * Printer work on its executor; kind 8 disconnects both transports and answers true.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel.Result;

public final class DisconnectTask implements Runnable {
    public final int kind;
    public final BluetoothPrinter printer;
    public final Result result;

    public DisconnectTask(int kind, BluetoothPrinter printer, Result result) {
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
