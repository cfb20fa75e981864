/*
 * Connects the printer on its executor: a classic device over openRfcommSocket into socket, an LE
 * device through connectGatt. Answers true once the link is up, else an error with the reason.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import io.flutter.plugin.common.MethodChannel.Result;

import java.io.IOException;

public final class ConnectTask implements Runnable {
    public final BluetoothPrinter printer;
    public final BluetoothAdapter adapter;
    public final String address;
    public final Result result;
    public final int kind;

    public ConnectTask(BluetoothPrinter printer, BluetoothAdapter adapter, String address, Result result, int kind) {
        this.printer = printer;
        this.adapter = adapter;
        this.address = address;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        BluetoothDevice device;
        try {
            // A malformed address makes getRemoteDevice throw, which answers ADDRESS without
            // touching the current link.
            device = adapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            printer.mainHandler.post(() -> result.error("ADDRESS", "MAC máy in không hợp lệ", null));
            return;
        }
        connect(printer, device, result);
    }

    @SuppressWarnings("MissingPermission")
    public static void connect(BluetoothPrinter printer, BluetoothDevice device, Result result) {
        try {
            // The old link is closed first so only one transport is held; socket is assigned only
            // after openRfcommSocket returns.
            printer.disconnectSocket();
            // Only DEVICE_TYPE_LE goes through GATT; classic, dual and unknown types all use
            // RFCOMM.
            if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
                printer.connectGatt(device);
            } else {
                printer.socket = BluetoothPrinter.openRfcommSocket(device);
            }
            printer.mainHandler.post(() -> result.success(true));
        } catch (IOException e) {
            // Disconnecting again drops anything half set up before the CONNECT error carries the
            // exception message.
            printer.disconnectSocket();
            printer.mainHandler.post(() -> result.error("CONNECT", e.getMessage(), null));
        } catch (SecurityException e) {
            // A permission failure answers PERMISSION and, unlike the IOException path, does not
            // disconnect.
            printer.mainHandler.post(() -> result.error("PERMISSION", "Chưa cấp quyền Bluetooth", null));
        }
    }
}
