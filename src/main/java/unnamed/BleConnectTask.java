/*
 * Runs connectToDevice on the bridge's executor, scanning first for a device the adapter does not
 * know yet, and answers true, or CONNECT with the failing step's message after resetting the link.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import io.flutter.plugin.common.MethodChannel.Result;

public final class BleConnectTask implements Runnable {
    public final BleBridge bridge;
    public final BluetoothDevice device;
    public final BluetoothAdapter adapter;
    public final String address;
    public final Result result;

    public BleConnectTask(BleBridge bridge, BluetoothDevice device, BluetoothAdapter adapter, String address, Result result) {
        this.bridge = bridge;
        this.device = device;
        this.adapter = adapter;
        this.address = address;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // Each connect starts by dropping whatever link the bridge held before.
            bridge.resetConnection();
            BluetoothDevice target = device;
            // A device of unknown type is looked up by scanning; if the scan finds nothing, the
            // device the adapter gave is tried as it is.
            if (target.getType() == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
                BluetoothDevice scanned = BleBridge.scanForDevice(adapter, address);
                if (scanned != null) {
                    target = scanned;
                }
            }
            // Any exception from connectToDevice lands below, and its message becomes the CONNECT
            // error text.
            bridge.connectToDevice(target);
            bridge.mainHandler.post(() -> result.success(true));
        } catch (SecurityException e) {
            bridge.resetConnection();
            bridge.mainHandler.post(() -> result.error("PERMISSION", "Chưa cấp quyền Bluetooth", null));
        } catch (Exception e) {
            bridge.resetConnection();
            bridge.mainHandler.post(() -> result.error("CONNECT", e.getMessage(), null));
        }
    }
}
