/*
 * Stand-in Bluetooth devices under Robolectric's shadows, playing the remote side for the start
 * and the tests: a NUS bridge that answers each written line with "OK " and the line, a BLE
 * printer and a classic socket printer whose received bytes can be read back, the printers' half
 * of bonding (they bond only with their PIN), and the system's Bluetooth enable prompt.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

public final class StandInDevices {
    public static final String BRIDGE = "24:0A:C4:00:00:01";
    public static final String BLE_PRINTER = "24:0A:C4:00:00:02";
    public static final String SOCKET_PRINTER = "24:0A:C4:00:00:03";
    public static final String PRINTER_PIN = "0000";
    public static final UUID PRINTER_SERVICE = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455");
    public static final UUID PRINTER_WRITE = UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");

    public final Context context;
    public final BluetoothAdapter adapter;
    public final BluetoothDevice[] printers;
    public final ByteArrayOutputStream blePrinterReceived = new ByteArrayOutputStream();
    private final Set<String> paired = new HashSet<>();

    public StandInDevices(Context context, boolean enabled) {
        this.context = context;
        this.adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(enabled);
        BluetoothDevice bridge = adapter.getRemoteDevice(BRIDGE);
        shadowOf(bridge).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(bridge).setGattConnectionInterceptor(this::serveBridge);
        BluetoothDevice blePrinter = adapter.getRemoteDevice(BLE_PRINTER);
        shadowOf(blePrinter).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(blePrinter).setGattConnectionInterceptor(this::serveBlePrinter);
        BluetoothDevice socketPrinter = adapter.getRemoteDevice(SOCKET_PRINTER);
        shadowOf(socketPrinter).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        printers = new BluetoothDevice[]{blePrinter, socketPrinter};
        for (BluetoothDevice printer : printers) {
            // createBond then reports success for every printer whatever the PIN, unlike Android,
            // where it can return false; the real outcome is decided only in pump.
            shadowOf(printer).setCreatedBond(true);
        }
    }

    /** The bytes a socket printer has received so far over this socket. */
    public static byte[] socketReceived(BluetoothSocket socket) throws IOException {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return bytes;
    }

    /**
     * Plays the remote side once: a printer that has started bonding gets its pairing request answered and
     * bonds if the PIN it was given is its own, and a pending enable prompt is accepted.
     */
    public void pump(Activity activity) {
        for (BluetoothDevice printer : printers) {
            // The shadow's createBond marks the device bonded at once; the first pump after it
            // plays the pairing that a real printer goes through, again after a refused one.
            if (printer.getBondState() != BluetoothDevice.BOND_BONDED || !paired.add(printer.getAddress())) {
                continue;
            }
            shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDING);
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
            shadowOf(activity.getMainLooper()).idle();
            byte[] pin = shadowOf(printer).getPin();
            int state = Arrays.equals(pin, PRINTER_PIN.getBytes(StandardCharsets.UTF_8))
                ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE;
            shadowOf(printer).setBondState(state);
            if (state == BluetoothDevice.BOND_NONE) {
                paired.remove(printer.getAddress());
            }
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, printer)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
        }
        Intent prompt = shadowOf(activity).peekNextStartedActivityForResult() == null
            ? null : shadowOf(activity).peekNextStartedActivityForResult().intent;
        // Unlike the system dialog, which the user may refuse, the enable prompt here is always
        // accepted: the adapter is switched on and RESULT_OK is returned. A prompt is found only
        // when it is the next activity started for a result.
        if (prompt != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(prompt.getAction())) {
            shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(adapter).setEnabled(true);
            shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, null);
        }
    }

    private void serveBridge(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(BleBridge.nusServiceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(BleBridge.nusRxUuid,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(BleBridge.nusTxUuid,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(BleBridge.cccdUuid, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        shadowOf(gatt).allowCharacteristicNotification(tx);
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        serve(gatt, service, written -> {
            for (byte b : written) {
                if (b != '\n') {
                    line.write(b);
                    continue;
                }
                byte[] reply = ("OK " + line.toString(StandardCharsets.UTF_8) + "\r\n").getBytes(StandardCharsets.UTF_8);
                line.reset();
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx, reply);
            }
        });
    }

    private void serveBlePrinter(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(PRINTER_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(PRINTER_WRITE,
            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        serve(gatt, service, blePrinterReceived::writeBytes);
    }

    /** Offers the service, hands each written value to the device before the app hears of it, and connects. */
    private static void serve(BluetoothGatt gatt, BluetoothGattService service, Consumer<byte[]> device) {
        shadowOf(gatt).addDiscoverableService(service);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
                app.onCharacteristicChanged(g, characteristic, value);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                byte[] written = characteristic.getValue();
                app.onCharacteristicWrite(g, characteristic, status);
                device.accept(written);
            }
        });
        gatt.connect();
    }
}
