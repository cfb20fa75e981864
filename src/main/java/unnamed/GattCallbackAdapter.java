/*
 * Routes Android GATT callbacks to one of two owners, chosen by kind, by completing the
 * CompletableFuture fields each owner exposes for its connect, service discovery, MTU, descriptor
 * and write steps. Each callback completes the matching future only if the field is non-null, so a
 * null field means nothing is waiting on that step. Notifications from the bridge's TX
 * characteristic are appended to its received bytes. Because complete() only takes effect once, a
 * future already settled by an earlier callback keeps its first value, e.g. a connect future
 * completed true is not changed by a later disconnect.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import java.util.concurrent.CompletableFuture;

import kotlin.jvm.internal.Intrinsics;

public final class GattCallbackAdapter extends BluetoothGattCallback {
    /**
     * Zero means owner is a BleBridge; any other value makes every callback cast owner to
     * BluetoothPrinter, so a mismatched owner throws ClassCastException.
     */
    public final int kind;

    public final Object owner;

    public GattCallbackAdapter(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Overload that reads the payload from the characteristic itself; for the bridge only the TX
     * UUID is kept and other characteristics are ignored, while printers get the default
     * behaviour.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (kind == 0) {
            BleBridge bleBridge = (BleBridge) owner;
            if (Intrinsics.areEqual(characteristic.getUuid(), BleBridge.nusTxUuid)) {
                BleBridge.appendReceivedBytes(bleBridge, characteristic.getValue());
            }
        } else {
            super.onCharacteristicChanged(gatt, characteristic);
        }

    }

    /**
     * Passes the raw GATT status, not a boolean, to whichever write future the owner has pending.
     */
    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        if (kind == 0) {
            BleBridge bleBridge = (BleBridge) owner;

            CompletableFuture<Integer> writeFuture = bleBridge.writeFuture;
            if (writeFuture != null) {
                writeFuture.complete(status);
            }
        } else {
            BluetoothPrinter bluetoothPrinter = (BluetoothPrinter) owner;

            CompletableFuture<Integer> writeFuture = bluetoothPrinter.writeFuture;
            if (writeFuture != null) {
                writeFuture.complete(status);
            }
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (kind == 0) {
            BleBridge bleBridge = (BleBridge) owner;

            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                CompletableFuture<Boolean> connectFuture = bleBridge.connectFuture;
                if (connectFuture != null) connectFuture.complete(true);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                CompletableFuture<Boolean> connectFuture = bleBridge.connectFuture;
                if (connectFuture != null) connectFuture.complete(false);

                CompletableFuture<Boolean> servicesFuture = bleBridge.servicesFuture;
                if (servicesFuture != null) servicesFuture.complete(false);

                CompletableFuture<Boolean> descriptorFuture = bleBridge.descriptorFuture;
                if (descriptorFuture != null) descriptorFuture.complete(false);

                // A pending write never succeeds by a disconnect: a clean one (DISCONNECTED with
                // GATT_SUCCESS) completes it with GATT_FAILURE, any other with its own status.
                CompletableFuture<Integer> writeFuture = bleBridge.writeFuture;
                if (writeFuture != null) writeFuture.complete(status == BluetoothGatt.GATT_SUCCESS ? BluetoothGatt.GATT_FAILURE : status);
            }
        } else {
            BluetoothPrinter bluetoothPrinter = (BluetoothPrinter) owner;

            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                CompletableFuture<Boolean> connectFuture = bluetoothPrinter.connectFuture;
                if (connectFuture != null) connectFuture.complete(true);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                CompletableFuture<Boolean> connectFuture = bluetoothPrinter.connectFuture;
                if (connectFuture != null) connectFuture.complete(false);

                CompletableFuture<Boolean> servicesFuture = bluetoothPrinter.servicesFuture;
                if (servicesFuture != null) servicesFuture.complete(false);

                CompletableFuture<Integer> writeFuture = bluetoothPrinter.writeFuture;
                if (writeFuture != null) writeFuture.complete(status == BluetoothGatt.GATT_SUCCESS ? BluetoothGatt.GATT_FAILURE : status);
            }

        }
    }

    /**
     * Only the bridge waits on descriptor writes, completing true just for GATT_SUCCESS; printers
     * fall through to the default.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (kind == 0) {
            BleBridge bleBridge = (BleBridge) owner;

            CompletableFuture<Boolean> descriptorFuture = bleBridge.descriptorFuture;
            if (descriptorFuture != null) {
                descriptorFuture.complete(status == BluetoothGatt.GATT_SUCCESS);
            }
        } else {
            super.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (kind == 0) {
            BleBridge bleBridge = (BleBridge) owner;

            // Falls back to the default ATT MTU of 23 when the change failed
            CompletableFuture<Integer> mtuFuture = bleBridge.mtuFuture;
            if (mtuFuture != null) {
                mtuFuture.complete(status != BluetoothGatt.GATT_SUCCESS ? 23 : mtu);
            }
        } else {
            // Gives the same results as the bridge branch: mtu on success, 23 otherwise.
            BluetoothPrinter bluetoothPrinter = (BluetoothPrinter) owner;

            CompletableFuture<Integer> mtuFuture = bluetoothPrinter.mtuFuture;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mtuFuture != null) mtuFuture.complete(mtu);
            } else {
                if (mtuFuture != null) mtuFuture.complete(23);
            }
        }
    }

    /**
     * Both owners get true only when status equals GATT_SUCCESS.
     */
    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (kind == 0) {
            BleBridge bleBridge = (BleBridge) owner;

            CompletableFuture<Boolean> servicesFuture = bleBridge.servicesFuture;
            if (servicesFuture != null) {
                servicesFuture.complete(status == BluetoothGatt.GATT_SUCCESS);
            }
        } else {
            BluetoothPrinter bluetoothPrinter = (BluetoothPrinter) owner;

            CompletableFuture<Boolean> servicesFuture = bluetoothPrinter.servicesFuture;
            if (servicesFuture != null) servicesFuture.complete(status == BluetoothGatt.GATT_SUCCESS);
        }
    }

    /**
     * Overload that receives the notified bytes as a parameter rather than reading them from the
     * characteristic; filtering matches the other overload.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (kind == 0) {
            BleBridge bleBridge = (BleBridge) owner;
            if (Intrinsics.areEqual(characteristic.getUuid(), BleBridge.nusTxUuid)) {
                BleBridge.appendReceivedBytes(bleBridge, value);
            }
        } else {
            super.onCharacteristicChanged(gatt, characteristic, value);
        }
    }


}
