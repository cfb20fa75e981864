/*
 * Drives one bond: on a pairing request for its address it sets the PIN, and when the bond state
 * reaches BONDED or NONE it completes outcome and calls its finisher, if it has one.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

/**
 * Receives both pairing-request and bond-state broadcasts; ConnectDeviceTask waits on outcome for
 * up to 60 seconds and unregisters the receiver afterwards.
 */
public final class BondReceiver extends BroadcastReceiver {
    public final BluetoothPrinter printer;
    public final String address;
    public final String pin;
    public final BondFinisher finisher;
    public final CompletableFuture<Boolean> outcome = new CompletableFuture<>();

    public BondReceiver(BluetoothPrinter printer, String address, String pin, BondFinisher finisher) {
        this.printer = printer;
        this.address = address;
        this.pin = pin;
        this.finisher = finisher;
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        // Broadcasts about other devices are ignored; the address match ignores case.
        if (device == null || !device.getAddress().equalsIgnoreCase(address)) {
            return;
        }
        if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
            // With an empty pin the request is left as it is and no PIN is set.
            if (!pin.isEmpty()) {
                device.setPin(pin.getBytes(StandardCharsets.UTF_8));
            }
            // A pairing request carries no final bond state, so it returns before the state is
            // read.
            return;
        }
        // A missing extra reads as ERROR, which, like BONDING, matches neither end state and is
        // ignored.
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
        if (state == BluetoothDevice.BOND_BONDED || state == BluetoothDevice.BOND_NONE) {
            // Only the first end state completes outcome, but the finisher is called on each
            // BONDED or NONE broadcast that arrives.
            outcome.complete(state == BluetoothDevice.BOND_BONDED);
            if (finisher != null) {
                finisher.finish(state == BluetoothDevice.BOND_BONDED);
            }
        }
    }
}
