/*
 * Bridges incoming printer requests to the Bluetooth stack. onMethodCall answers capability queries
 * at once and queues connect, disconnect and write work on one background thread, so those steps
 * run one at a time in arrival order. Bonding and the enable prompt each allow one pending
 * callback, kept in a field until answered. The BLE path runs connect, MTU request, service
 * discovery and characteristic choice in that order, each waiting with a timeout on a volatile
 * future. writeData later sends MTU-sized packets one confirmed write at a time. resetGatt and
 * dispose complete or answer whatever is still pending.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.vinut.ems.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * Bộ in Bluetooth hỗ trợ hai chế độ:
 * - SPP: socket RFCOMM UUID 00001101, có dự phòng kênh RFCOMM 1
 * - BLE: GATT, ghi dữ liệu theo từng gói vừa MTU
 * Kết nối, ghi và ngắt kết nối chạy trên luồng nền riêng.
 */
public final class BluetoothPrinter implements MethodCallHandler {

    /**
     * Well-known Serial Port Profile service UUID, used for the first RFCOMM attempt in
     * openRfcommSocket.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final Activity activity;
    /**
     * Null when the system service is not a BluetoothManager or it has no adapter. The capability,
     * connect, bond and enable paths check this first and answer unsupported or false.
     */
    public final BluetoothAdapter bluetoothAdapter;
    /**
     * Single worker thread: connect, disconnect, write and close tasks queue here and never
     * overlap, so a write cannot interleave with a connect. Once dispose shuts it down, further
     * execute calls throw RejectedExecutionException.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts work to the main thread; used here for the delayed bond task.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final GattCallbackAdapter gattCallback;
    /**
     * Classic RFCOMM link; socket and gatt are the two transports, and disconnectSocket clears
     * both.
     */
    public BluetoothSocket socket;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Set in connectGatt to match the chosen characteristic, then used for every packet write.
     */
    public int writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
    /**
     * Bytes per BLE packet, not the raw ATT MTU. connectGatt stores the negotiated MTU minus the
     * 3-byte ATT header, clamped to 20..509; the default 20 matches the 23-byte minimum MTU.
     */
    public int mtu = 20;

    // Các bộ đợi sự kiện GATT
    public volatile CompletableFuture<Boolean> connectFuture;
    /**
     * Like connectFuture, each of these is created right before its request, set to null after the
     * wait, and completed early by resetGatt. They are volatile so another thread sees the current
     * instance.
     */
    public volatile CompletableFuture<Integer> mtuFuture;
    public volatile CompletableFuture<Boolean> servicesFuture;
    public volatile CompletableFuture<Integer> writeFuture;

    /**
     * Pending answer for requestEnable; only one may wait, and dispose answers it with false.
     */
    public Result enableCallback;
    /**
     * Receiver and callback of the one bond in progress. finishBonding unregisters the first,
     * answers the second once, then clears both.
     */
    public BondReceiver bondReceiver;
    public Result bondCallback;

    public BluetoothPrinter(MainActivity activity, BinaryMessenger messenger) {
        this.activity = activity;
        Object service = activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothManager manager =
            service instanceof BluetoothManager ? (BluetoothManager) service : null;
        this.bluetoothAdapter = manager != null ? manager.getAdapter() : null;
        new MethodChannel(messenger, "ems/bt_printer").setMethodCallHandler(this);
        this.gattCallback = new GattCallbackAdapter(this, 1);
    }

    // Mở socket SPP; nếu thất bại thì thử kênh RFCOMM 1 qua reflection
    @SuppressWarnings("MissingPermission")
    public static BluetoothSocket openRfcommSocket(BluetoothDevice device) throws IOException {
        BluetoothSocket primary = device.createRfcommSocketToServiceRecord(SPP_UUID);
        try {
            primary.connect();
            return primary;
        } catch (IOException e) {
            if (primary != null) {
                try {
                    // The failed primary socket is closed before the fallback opens a second one
                    // on the same device.
                    primary.close();
                } catch (IOException ignored) {
                }
            }
            BluetoothSocket fallback = null;
            try {
                // Reflection reaches a BluetoothDevice method outside the public SDK. Any failure
                // there, whether a missing method, an access error or a failed connect, lands in
                // the catch below.
                Object created = device.getClass()
                    .getMethod("createRfcommSocket", int.class)
                    .invoke(device, 1);
                fallback = (BluetoothSocket) created;
                fallback.connect();
                return fallback;
            } catch (Exception fallbackError) {
                if (fallback != null) {
                    try {
                        fallback.close();
                    } catch (IOException ignored) {
                    }
                }
                // The original SPP failure is rethrown, not the fallback's, so the caller sees why
                // the standard connect failed even when reflection was unavailable.
                throw e;
            }
        }
    }

    @Override
    public final void onMethodCall(MethodCall call, Result result) {
        try {
            // Capability queries answer immediately. Connect, disconnect and write answer from
            // their queued task, and bond and connectDirect answer from their own paths.
            switch (call.method) {
                case "sdkInt":
                    result.success(Build.VERSION.SDK_INT);
                    break;
                case "isSupported":
                    result.success(bluetoothAdapter != null);
                    break;
                case "isEnabled":
                    result.success(bluetoothAdapter != null && bluetoothAdapter.isEnabled());
                    break;
                case "requestEnable":
                    requestEnable(result);
                    break;
                case "connect": {
                    String address = call.argument("address");
                    if (bluetoothAdapter == null) {
                        result.error("UNSUPPORTED", "Máy không có Bluetooth", null);
                        return;
                    }
                    executor.execute(new ConnectTask(this, bluetoothAdapter, address, result, 0));
                    break;
                }
                case "disconnect":
                    executor.execute(new DisconnectTask(8, this, result));
                    break;
                case "write": {
                    byte[] data = call.argument("data");
                    executor.execute(new PrinterTask(this, data, result, 3));
                    break;
                }
                case "bond": {
                    String address = call.argument("address");
                    String pin = call.argument("pin");
                    // A missing pin becomes an empty string before bondDevice and connectDevice
                    // see it; the same holds for connectDirect below.
                    bondDevice(address, pin != null ? pin : "", result);
                    break;
                }
                case "connectDirect": {
                    String address = call.argument("address");
                    String pin = call.argument("pin");
                    connectDevice(address, pin != null ? pin : "", result);
                    break;
                }
                default:
                    result.notImplemented();
            }
        } catch (SecurityException e) {
            result.error("PERMISSION", "Chưa cấp quyền Bluetooth", null);
        } catch (RejectedExecutionException e) {
            // executor.execute after the activity tore down the printer
            result.error("DISPOSED", "Màn hình đã đóng, vui lòng thử lại", null);
        }
    }

    /**
     * Answers a pending bond and a pending enable request with false, then queues CloseTask before
     * shutdown. shutdown still runs tasks already queued, so the close comes after any queued
     * connect or write. Call this once: a second call's execute is rejected by the shut-down
     * executor.
     */
    public final void dispose() {
        finishBonding(false);
        if (enableCallback != null) enableCallback.success(false);
        enableCallback = null;
        executor.execute(new CloseTask(this, 5));
        executor.shutdown();
    }

    @SuppressWarnings("MissingPermission")
    public final void requestEnable(Result result) {
        if (bluetoothAdapter == null) {
            result.success(false);
            return;
        }
        if (bluetoothAdapter.isEnabled()) {
            result.success(true);
            return;
        }
        // Only one enable prompt waits at a time; a second caller gets BUSY instead of replacing
        // the stored callback.
        if (enableCallback != null) {
            result.error("BUSY", "Đang chờ bật Bluetooth", null);
            return;
        }
        // enableCallback stays set until something answers it; inside this class only dispose
        // does.
        enableCallback = result;
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, 7301);
    }

    @SuppressWarnings("MissingPermission")
    public final void bondDevice(String address, String pin, Result result) {
        if (bluetoothAdapter == null) {
            result.success(false);
            return;
        }
        BluetoothDevice device;
        try {
            device = bluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            result.error("ADDRESS", "MAC máy in không hợp lệ", null);
            return;
        }
        // An already bonded device answers true before the BUSY check and without registering
        // anything, so it succeeds even while another bond is pending.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            result.success(true);
            return;
        }
        if (bondCallback != null) {
            result.error("BUSY", "Đang ghép đôi máy khác", null);
            return;
        }
        BondFinisher finisher = new BondFinisher(this, 1);
        BondReceiver receiver = new BondReceiver(this, address, pin, finisher);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // Priority just below SYSTEM_HIGH_PRIORITY ranks this receiver above ordinary receivers
        // for these two actions.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(activity, receiver, filter);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        // Both fields are set after registration and before createBond, so the finishBonding call
        // below finds them.
        bondReceiver = receiver;
        bondCallback = result;
        // Schedules a PrinterTask on the main thread 60 seconds later, holding the same result and
        // device.
        mainHandler.postDelayed(new PrinterTask(this, result, device, 4), 60_000);
        // createBond starts only when no bond is in progress. If it refuses to start,
        // finishBonding(false) unregisters the receiver and answers false at once.
        if (device.getBondState() != BluetoothDevice.BOND_BONDING) {
            if (!device.createBond()) finishBonding(false);
        }
    }

    public final void finishBonding(boolean ok) {
        if (bondReceiver != null) {
            try {
                // Unregistering a receiver that is no longer registered throws
                // IllegalArgumentException; ignoring it lets finishBonding run more than once.
                activity.unregisterReceiver(bondReceiver);
            } catch (IllegalArgumentException ignored) {
                // đã hủy trước đó
            }
        }
        bondReceiver = null;
        // Answering and then clearing gives a pending bond exactly one answer. For example, a
        // failed createBond answers false, and a later dispose finds bondCallback null.
        if (bondCallback != null) bondCallback.success(ok);
        bondCallback = null;
    }

    @SuppressWarnings("MissingPermission")
    public final void connectDevice(String address, String pin, Result result) {
        if (bluetoothAdapter == null) {
            result.error("UNSUPPORTED", "Máy không có Bluetooth", null);
            return;
        }
        BluetoothDevice device;
        try {
            device = bluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            result.error("ADDRESS", "MAC máy in không hợp lệ", null);
            return;
        }
        // A bonded device skips pairing and goes straight to the same ConnectTask used by connect.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            if (bluetoothAdapter == null) {
                result.error("UNSUPPORTED", "Máy không có Bluetooth", null);
                return;
            }
            executor.execute(new ConnectTask(this, bluetoothAdapter, address, result, 0));
            return;
        }

        // Unlike bondDevice, this receiver has no finisher, is not stored in bondReceiver and
        // faces no BUSY check, so finishBonding never unregisters it. It is handed to
        // ConnectDeviceTask along with the result.
        BondReceiver receiver = new BondReceiver(this, address, pin, null);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(activity, receiver, filter);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        executor.execute(new ConnectDeviceTask(this, bluetoothAdapter, device, receiver, result));
    }

    @SuppressWarnings("MissingPermission")
    public final void connectGatt(BluetoothDevice device) throws IOException {
        // Resets the packet size so that a larger MTU from an earlier link is not reused if
        // negotiation fails.
        mtu = 20;
        // The future is published before connectGatt, so a connection event that arrives
        // immediately still finds it.
        connectFuture = new CompletableFuture<>();
        // autoConnect false asks for a direct connection now, and TRANSPORT_LE forces BLE even on
        // dual-mode devices.
        BluetoothGatt g = device.connectGatt(
            activity, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (g == null) {
            // Failures here and below throw an IOException with the reason. After gatt is set,
            // each failure calls resetGatt, which leaves gatt and writeCharacteristic null.
            Logger.log("Không mở được kết nối BLE");
            return;
        }
        gatt = g;
        boolean connected;
        try {
            // Waits up to 10 seconds. A timeout, interruption or exceptional completion counts as
            // not connected, and resetGatt completing the future with false ends the wait early.
            connected = connectFuture.get(10, TimeUnit.SECONDS);
        } catch (Exception ignored) {
            connected = false;
        } finally {
            connectFuture = null;
        }
        if (!connected) {
            resetGatt();
            Logger.log("Hết thời gian kết nối BLE");
            return;
        }

        mtuFuture = new CompletableFuture<>();
        // Asks for an ATT MTU of 512; if the request is refused or no answer comes within 2
        // seconds, mtu stays 20. A reply of 185 gives 182-byte packets, 512 gives 509, and
        // resetGatt's 23 gives 20.
        if (g.requestMtu(512)) {
            try {
                int requestedMtu = mtuFuture.get(2, TimeUnit.SECONDS);
                mtu = RangesKt.coerceIn(requestedMtu - 3, 20, 509);
            } catch (Exception ignored) {
                // giữ MTU mặc định 20
            }
        }
        mtuFuture = null;

        servicesFuture = new CompletableFuture<>();
        if (!g.discoverServices()) {
            servicesFuture = null;
            resetGatt();
            Logger.log("Không dò được dịch vụ BLE của máy in");
            return;
        }
        boolean found;
        try {
            // Waits up to 6 seconds for discovery; a false, late or failed result tears the link
            // down.
            found = servicesFuture.get(6, TimeUnit.SECONDS);
        } catch (Exception ignored) {
            found = false;
        } finally {
            servicesFuture = null;
        }
        if (!found) {
            resetGatt();
            Logger.log("Không tìm thấy dịch vụ in BLE");
            return;
        }

        // Lower-case prefixes that are handed to ServicePriority for ordering the remaining
        // services.
        Set<String> knownServices = SetsKt.setOf(
            new String[]{"000018f0", "0000ae30", "49535343", "e7810a71", "0000ff00", "6e400001"});
        // Bỏ các dịch vụ chuẩn (Generic Access, Generic Attribute, Device Information, Battery)
        List<BluetoothGattService> services = new ArrayList<>();
        for (BluetoothGattService service : g.getServices()) {
            // UUIDs are lower-cased in the root locale before shortening, so matching against the
            // lower-case prefix sets does not depend on case or on the device locale.
            String shortId = StringsKt.take(service.getUuid().toString().toLowerCase(Locale.ROOT), 8);
            if (!SetsKt.setOf(new String[]{"00001800", "00001801", "0000180a", "0000180f"})
                    .contains(shortId)) {
                services.add(service);
            }
        }
        // Characteristics are collected service by service in the ServicePriority order, so the
        // searches below visit them in that order.
        Iterable<BluetoothGattService> ordered =
            CollectionsKt.sortedWith(services, new ServicePriority(knownServices, 0));
        List<BluetoothGattCharacteristic> chars = new ArrayList<>();
        for (BluetoothGattService service : ordered) {
            CollectionsKt.addAll(chars, service.getCharacteristics());
        }
        CharacteristicChoice choice = null;
        // Two passes: the first characteristic with acknowledged WRITE anywhere in the list wins
        // before any WRITE_NO_RESPONSE one is considered. For example, if the first service offers
        // only no-response and the second offers WRITE, the second one is chosen.
        for (int i = 0, size = chars.size(); i < size; i++) {
            BluetoothGattCharacteristic characteristic = chars.get(i);
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                choice = new CharacteristicChoice(
                    characteristic, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                break;
            }
        }
        if (choice == null) {
            for (int i = 0, size = chars.size(); i < size; i++) {
                BluetoothGattCharacteristic characteristic = chars.get(i);
                if ((characteristic.getProperties()
                        & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {
                    choice = new CharacteristicChoice(
                        characteristic, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    break;
                }
            }
        }
        if (choice == null) {
            resetGatt();
            Logger.log("Máy in BLE không có kênh nhận dữ liệu (WRITE)");
            return;
        }
        // writeData refuses to send until both gatt and writeCharacteristic are set, so this
        // assignment is what makes the link usable for printing.
        writeCharacteristic = choice.characteristic;
        this.writeType = choice.writeType;
    }

    public final void disconnectSocket() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // coi như đã đứt sẵn
            }
        }
        socket = null;
        // Closes both transports: the socket first, ignoring close errors, then the GATT link with
        // its pending waits.
        resetGatt();
    }

    @SuppressWarnings("MissingPermission")
    public final void resetGatt() {
        // Each volatile field is read once into a local so the check and the complete act on the
        // same instance. Pending futures are completed before the link closes so blocked threads
        // wake now rather than at their timeout: connect and discovery see false, MTU sees 23 (20
        // after the header), and a write sees GATT_FAILURE, which writeData turns into an
        // IOException.
        CompletableFuture<Boolean> pendingConnect = connectFuture;
        if (pendingConnect != null) pendingConnect.complete(false);
        CompletableFuture<Integer> pendingMtu = mtuFuture;
        if (pendingMtu != null) pendingMtu.complete(23);
        CompletableFuture<Boolean> pendingServices = servicesFuture;
        if (pendingServices != null) pendingServices.complete(false);
        CompletableFuture<Integer> pendingWrite = writeFuture;
        if (pendingWrite != null) pendingWrite.complete(BluetoothGatt.GATT_FAILURE);
        writeCharacteristic = null;
        // disconnect and close are attempted separately with their exceptions swallowed, so gatt
        // is still cleared if either throws.
        try {
            if (gatt != null) gatt.disconnect();
        } catch (Exception ignored) {
        }
        try {
            if (gatt != null) gatt.close();
        } catch (Exception ignored) {
        }
        gatt = null;
    }

    @SuppressWarnings("MissingPermission")
    public final void writeData(byte[] data) throws IOException {
        // Copies of the fields keep this write on one link and characteristic even if resetGatt
        // nulls the fields meanwhile.
        BluetoothGatt g = gatt;
        if (g == null) {
            Logger.log("Mất kết nối BLE");
            return;
        }
        BluetoothGattCharacteristic characteristic = writeCharacteristic;
        if (characteristic == null) {
            Logger.log("Thiếu kênh ghi BLE");
            return;
        }
        // Packets are never smaller than 20 bytes, and empty data sends nothing. For example, 50
        // bytes with mtu 20 go out as 20, 20 and 10; with mtu 182 they go out as one packet.
        int chunk = mtu >= 20 ? mtu : 20;
        for (int offset = 0; offset < data.length; ) {
            int end = offset + Math.min(chunk, data.length - offset);
            ArraysKt.copyOfRangeToIndexCheck(end, data.length);
            byte[] packet = Arrays.copyOfRange(data, offset, end);
            // A fresh future for each packet; only one write is outstanding at a time because the
            // loop waits on it before building the next.
            writeFuture = new CompletableFuture<>();
            boolean started;
            // API 33 takes the value and write type in the call and returns a status code. Older
            // APIs need both set on the characteristic object before the write.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                started = g.writeCharacteristic(characteristic, packet, writeType)
                    == BluetoothGatt.GATT_SUCCESS;
            } else {
                characteristic.setWriteType(writeType);
                characteristic.setValue(packet);
                started = g.writeCharacteristic(characteristic);
            }
            // If the stack will not start a write, the write fails with the offset reached.
            if (!started) {
                writeFuture = null;
                Logger.log(RegistryUtil.format(offset, "Gửi gói BLE thất bại tại offset "));
                return;
            }
            Integer status;
            try {
                // Waits up to 6 seconds for the status. A timeout or interruption becomes an
                // IOException, and so does a non-success status, including resetGatt's
                // GATT_FAILURE.
                status = writeFuture.get(6, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new IOException("Hết thời gian chờ máy in BLE phản hồi");
            } finally {
                writeFuture = null;
            }
            if (status == null || status != BluetoothGatt.GATT_SUCCESS) {
                throw new IOException("Lỗi ghi BLE (status=" + status + ")");
            }
            // Nghỉ ngắn giữa các gói khi ghi không chờ phản hồi
            if (writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) {
                try {
                    // The 15 ms pause applies only to no-response writes; an interruption is
                    // ignored and the loop goes on.
                    Thread.sleep(15);
                } catch (InterruptedException ignored) {
                }
            }
            // Advancing by the bytes actually sent makes the last, shorter packet end the loop
            // exactly at data.length.
            offset += packet.length;
        }
    }
}
