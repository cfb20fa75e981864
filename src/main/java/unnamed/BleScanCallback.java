/*
 * Completes the future with the first scanned device whose address matches.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.concurrent.CompletableFuture;

public final class BleScanCallback extends ScanCallback {
    public final String address;
    public final CompletableFuture future;

    public BleScanCallback(String address, CompletableFuture future) {
        this.address = address;
        this.future = future;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device = result.getDevice();
        // The case-insensitive match lets a lower-case address such as "24:0a:c4:00:00:01" find
        // the device; CompletableFuture ignores any later complete, so only the first match
        // counts.
        if (device != null && address.equalsIgnoreCase(device.getAddress())) {
            future.complete(device);
        }
    }
}
