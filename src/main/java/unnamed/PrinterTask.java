/*
 * Kind 3 writes data to the printer, over the socket's output stream or writeData over GATT, and
 * answers true or an error. Kind 4 is the bond timeout: it gives up the bond still pending.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import io.flutter.plugin.common.MethodChannel.Result;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Each constructor fills only the fields its kind uses and leaves the other job's field null.
 */
public final class PrinterTask implements Runnable {
    public final BluetoothPrinter printer;
    public final byte[] data;
    public final Result result;
    public final BluetoothDevice device;
    public final int kind;

    public PrinterTask(BluetoothPrinter printer, byte[] data, Result result, int kind) {
        this.printer = printer;
        this.data = data;
        this.result = result;
        this.device = null;
        this.kind = kind;
    }

    public PrinterTask(BluetoothPrinter printer, Result result, BluetoothDevice device, int kind) {
        this.printer = printer;
        this.data = null;
        this.result = result;
        this.device = device;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) {
            // The timeout acts only while bondCallback is still this Result; once that bond has
            // finished or a newer one has replaced it, the timeout does nothing.
            if (printer.bondCallback == result) {
                printer.finishBonding(false);
            }
            return;
        }
        try {
            BluetoothSocket socket = printer.socket;
            // When both a socket and a GATT link are set, the socket is used.
            if (socket != null) {
                OutputStream out = socket.getOutputStream();
                out.write(data);
                // Flushing pushes the bytes out before success is answered.
                out.flush();
            } else if (printer.gatt != null) {
                printer.writeData(data);
            } else {
                printer.mainHandler.post(() -> result.error("NOT_CONNECTED", "Chưa kết nối máy in", null));
                return;
            }
            printer.mainHandler.post(() -> result.success(true));
        } catch (IOException e) {
            printer.mainHandler.post(() -> result.error("WRITE", e.getMessage(), null));
        }
    }
}
