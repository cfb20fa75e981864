/*
 * Orders GATT services so that those whose short UUID is a known printer service come first.
 */
package unnamed;

import android.bluetooth.BluetoothGattService;

import java.util.Comparator;
import java.util.Locale;
import java.util.Set;

import kotlin.text.StringsKt;

public final class ServicePriority implements Comparator<BluetoothGattService> {
    public final Set<String> known;
    public final int kind;

    public ServicePriority(Set<String> known, int kind) {
        this.known = known;
        this.kind = kind;
    }

    @Override
    public int compare(BluetoothGattService a, BluetoothGattService b) {
        return Integer.compare(rank(a), rank(b));
    }

    private int rank(BluetoothGattService service) {
        return known.contains(StringsKt.take(service.getUuid().toString().toLowerCase(Locale.ROOT), 8)) ? 0 : 1;
    }
}
