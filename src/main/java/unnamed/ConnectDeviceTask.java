/*
 * connectDirect on the executor: starts the bond if none is running, waits up to 60 s for the
 * outcome its receiver reports, unregisters the receiver, then connects like ConnectTask.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import io.flutter.plugin.common.MethodChannel.Result;

import java.util.concurrent.TimeUnit;

public final class ConnectDeviceTask implements Runnable {
    public final BluetoothPrinter printer;
    public final BluetoothAdapter adapter;
    public final BluetoothDevice device;
    public final BondReceiver receiver;
    public final Result result;

    public ConnectDeviceTask(BluetoothPrinter printer, BluetoothAdapter adapter, BluetoothDevice device, BondReceiver receiver, Result result) {
        this.printer = printer;
        this.adapter = adapter;
        this.device = device;
        this.receiver = receiver;
        this.result = result;
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public void run() {
        boolean bonded;
        try {
            // A bond already in BONDING is not started again; if createBond returns false the wait
            // is skipped by short-circuit, and a 60 s timeout throws and lands in the catch as not
            // bonded.
            bonded = (device.getBondState() == BluetoothDevice.BOND_BONDING || device.createBond())
                && receiver.outcome.get(60, TimeUnit.SECONDS);
        } catch (Exception e) {
            bonded = false;
        }
        try {
            // The receiver is unregistered on every path; an IllegalArgumentException for a
            // receiver no longer registered is swallowed.
            printer.activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        if (!bonded) {
            printer.mainHandler.post(() -> result.error("BOND", "Ghép đôi máy in thất bại", null));
            return;
        }
        // Connects with the device object already in hand rather than resolving the address again.
        ConnectTask.connect(printer, device, result);
    }
}
