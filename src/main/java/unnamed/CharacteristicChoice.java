/*
 * The characteristic chosen for printing and the write type to use on it.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;

public final class CharacteristicChoice {
    public final BluetoothGattCharacteristic characteristic;
    public final int writeType;

    public CharacteristicChoice(BluetoothGattCharacteristic characteristic, int writeType) {
        this.characteristic = characteristic;
        this.writeType = writeType;
    }
}
