/*
 * Connects to a BLE bridge device and exchanges text lines with it, serving calls passed to
 * onMethodCall from the channel named ems/btl_bridge. The quick queries sdkInt, isSupported and
 * isEnabled answer at once, while connect, sendCommand and disconnect are queued on one
 * single-thread executor so they run one after another. connectToDevice does GATT setup in a fixed
 * order: connect, MTU request, service discovery, then enabling TX notifications. It waits for each
 * step on a volatile CompletableFuture field that another thread can complete. Received bytes go
 * through appendReceivedBytes into lineBuffer and lineQueue, and resetConnection fails any pending
 * step and drops the link.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.vinut.ems.MainActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class BleBridge implements MethodCallHandler {
    /**
     * The service, the RX and TX characteristics checked in connectToDevice, and the CCCD
     * descriptor written to turn TX notifications on.
     */
    public static final UUID cccdUuid;
    public static final UUID nusRxUuid;
    public static final UUID nusServiceUuid;
    public static final UUID nusTxUuid;
    public final BluetoothAdapter bluetoothAdapter;
    /**
     * Each future is set only while connectToDevice waits on that step and is cleared afterwards,
     * so null means nothing is waiting; volatile lets another thread see and complete it.
     */
    public volatile CompletableFuture<Boolean> connectFuture;
    public volatile CompletableFuture<Boolean> descriptorFuture;
    public volatile CompletableFuture<Integer> writeFuture;
    public volatile CompletableFuture<Integer> mtuFuture;
    public volatile CompletableFuture<Boolean> servicesFuture;
    public final Context appContext;
    /**
     * Bytes per write chunk: 20 by default and after every connect, replaced by the clamped MTU
     * minus 3 once an MTU reply arrives.
     */
    public int chunkSize;
    public final GattCallbackAdapter gattCallback;
    public BluetoothGatt gatt;
    /**
     * Holds the bytes of the line still being received; it is only touched under lock.
     */
    public final ByteArrayOutputStream lineBuffer;
    /**
     * Finished lines, cleared on connect and on reset so no line from an earlier link survives.
     */
    public final LinkedBlockingQueue lineQueue;
    public final Object lock;
    public final Handler mainHandler;
    /**
     * One worker thread, so connect, command and disconnect tasks never overlap and run in
     * submission order.
     */
    public final ExecutorService executor;
    /**
     * Set only after the service and the RX and TX characteristics are all found in
     * connectToDevice; nulled by resetConnection.
     */
    public BluetoothGattCharacteristic rxCharacteristic;

    static {
        nusServiceUuid = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
        nusRxUuid = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
        nusTxUuid = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
        cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    }

    public BleBridge(MainActivity mainActivity, BinaryMessenger messenger) {
        mainActivity.getClass();
        messenger.getClass();
        this.appContext = mainActivity.getApplicationContext();
        // A missing service or one that is not a BluetoothManager leaves bluetoothAdapter null,
        // which isSupported reports as false and connect as UNSUPPORTED.
        Object systemService = this.appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothManager bluetoothManager = systemService instanceof BluetoothManager ? (BluetoothManager) systemService : null;
        this.bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        this.executor = Executors.newSingleThreadExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // 20 is the default 23-byte MTU minus 3, the same value the MTU formula gives for
        // resetConnection's fallback of 23.
        this.chunkSize = 20;
        this.lock = new Object();
        this.lineBuffer = new ByteArrayOutputStream();
        this.lineQueue = new LinkedBlockingQueue();
        // Hands this bridge to setMethodCallHandler on a MethodChannel built from the messenger and
        // the name ems/btl_bridge.
        new MethodChannel(messenger, "ems/btl_bridge").setMethodCallHandler(this);
        this.gattCallback = new GattCallbackAdapter(this, 0);
    }

    // Collects bytes into lines ending in '\n', dropping '\r'; non-empty trimmed lines are queued.
    public static final void appendReceivedBytes(BleBridge bleBridge, byte[] bytes) {
        // Null or empty input returns without taking the lock.
        if (bytes != null && bytes.length != 0) {
            // The lock is shared with resetConnection and connectToDevice, which reset the same
            // buffer.
            synchronized (bleBridge.lock) {
                for (byte b : bytes) {
                    // A partial line stays buffered across calls: bytes "OK\r" and then "\n" queue
                    // "OK" on the second call, and the carriage return is never stored.
                    if (b == '\n') {
                        // Bytes are decoded only once the line is complete, so a multi-byte UTF-8
                        // character split between two chunks still decodes correctly.
                        String line = StringsKt.trim(new String(bleBridge.lineBuffer.toByteArray(), StandardCharsets.UTF_8)).toString();
                        bleBridge.lineBuffer.reset();
                        // A line that is empty after trimming, such as a bare "\r\n", is dropped and
                        // not queued.
                        if (line.length() > 0) {
                            bleBridge.lineQueue.offer(line);
                        }
                    } else if (b != '\r') {
                        bleBridge.lineBuffer.write(b);
                    }
                }
            }
        }
    }

    /**
     * Returns the device BleScanCallback, given address, completes the future with, or null when there
     * is no LE scanner, nothing arrives within 4000 ms, or scanning throws.
     */
    public static final BluetoothDevice scanForDevice(BluetoothAdapter bluetoothAdapter, String address) {
        BluetoothDevice bluetoothDevice;
        BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (bluetoothLeScanner == null) {
            return null;
        }
        CompletableFuture<BluetoothDevice> scanned = new CompletableFuture<>();
        BleScanCallback scanCallback = new BleScanCallback(address, scanned);
        // Only advertisers matching nusServiceUuid reach the callback, scanned in low-latency mode.
        List<ScanFilter> filters = CollectionsKt.listOf(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(nusServiceUuid)).build());
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        try {
            bluetoothLeScanner.startScan(filters, settings, scanCallback);
            // get throws TimeoutException after 4000 ms, which lands in the catch below and
            // returns null.
            bluetoothDevice = scanned.get(4000, TimeUnit.MILLISECONDS);
            try {
                // Scanning is stopped on every exit path, and stop errors are ignored so they
                // cannot replace the result.
                bluetoothLeScanner.stopScan(scanCallback);
                return bluetoothDevice;
            } catch (Exception unused) {
                return bluetoothDevice;
            }
        } catch (Exception unused2) {
            bluetoothDevice = null;
            try {
                bluetoothLeScanner.stopScan(scanCallback);
            } catch (Exception unused3) {
            }
            return bluetoothDevice;
        } catch (Throwable th) {
            try {
                bluetoothLeScanner.stopScan(scanCallback);
            } catch (Exception unused4) {
            }
            throw th;
        }
    }

    /**
     * Completes each pending future with a failure value so a waiting connectToDevice step returns
     * at once instead of waiting out its timeout: false for connect, services and descriptor, 23
     * for MTU, and GATT_FAILURE for writeFuture. Completing a future that is already done has no effect.
     */
    public final void resetConnection() {
        CompletableFuture<Boolean> pendingConnect = this.connectFuture;
        if (pendingConnect != null) {
            pendingConnect.complete(Boolean.FALSE);
        }
        CompletableFuture<Integer> pendingMtu = this.mtuFuture;
        if (pendingMtu != null) {
            pendingMtu.complete(23);
        }
        CompletableFuture<Boolean> pendingServices = this.servicesFuture;
        if (pendingServices != null) {
            pendingServices.complete(Boolean.FALSE);
        }
        CompletableFuture<Boolean> pendingDescriptor = this.descriptorFuture;
        if (pendingDescriptor != null) {
            pendingDescriptor.complete(Boolean.FALSE);
        }
        CompletableFuture<Integer> pendingWrite = this.writeFuture;
        if (pendingWrite != null) {
            pendingWrite.complete(BluetoothGatt.GATT_FAILURE);
        }
        // State is cleared before the link is torn down; disconnect and close each sit in their
        // own try so a failing disconnect still lets close run, and gatt is nulled either way.
        this.rxCharacteristic = null;
        synchronized (this.lock) {
            this.lineBuffer.reset();
        }
        this.lineQueue.clear();
        try {
            BluetoothGatt bluetoothGatt = this.gatt;
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
            }
        } catch (Exception unused) {
        }
        try {
            BluetoothGatt bluetoothGatt2 = this.gatt;
            if (bluetoothGatt2 != null) {
                bluetoothGatt2.close();
            }
        } catch (Exception unused2) {
        }
        this.gatt = null;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, Result result) {
        methodCall.getClass();
        try {
            String method = methodCall.method;
            // The method name is matched by hashCode and then equals; any unmatched name,
            // including a hash collision, falls through to result.notImplemented().
            switch (method.hashCode()) {
                case -907001515:
                    if (!method.equals("sdkInt")) {
                        break;
                    } else {
                        result.success(Build.VERSION.SDK_INT);
                        return;
                    }
                case 530405532:
                    if (!method.equals("disconnect")) {
                        break;
                    } else {
                        // disconnect runs as a TaskRunnable on the executor, so it waits for any
                        // connect or command queued before it.
                        this.executor.execute(new TaskRunnable(7, this, result));
                        return;
                    }
                case 686923427:
                    if (!method.equals("sendCommand")) {
                        break;
                    } else {
                        // A missing command becomes "", which sendCommand rejects with ARG.
                        String command = methodCall.argument("command");
                        if (command == null) {
                            command = "";
                        }
                        // timeoutMs defaults to 5000 when absent and is raised to at least 1000;
                        // for example 300 becomes 1000 and 8000 stays 8000.
                        Number timeout = methodCall.argument("timeoutMs");
                        long timeoutMs = timeout != null ? timeout.longValue() : 5000;
                        if (timeoutMs < 1000) {
                            timeoutMs = 1000;
                        }
                        sendCommand(command, timeoutMs, result);
                        return;
                    }
                case 951351530:
                    if (!method.equals("connect")) {
                        break;
                    } else {
                        String address = methodCall.argument("address");
                        if (address == null) {
                            // A missing address becomes "", which getRemoteDevice rejects, giving
                            // an ADDRESS error.
                            address = "";
                        }
                        connect(address, result);
                        return;
                    }
                case 1158616740:
                    if (!method.equals("isSupported")) {
                        break;
                    } else {
                        result.success(Boolean.valueOf(this.bluetoothAdapter != null));
                        return;
                    }
                case 2105594551:
                    if (!method.equals("isEnabled")) {
                        break;
                    } else {
                        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
                        boolean enabled = false;
                        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                            enabled = true;
                        }
                        result.success(Boolean.valueOf(enabled));
                        return;
                    }
            }
            result.notImplemented();
        } catch (SecurityException unused) {
            result.error("PERMISSION", "Chưa cấp quyền Bluetooth", null);
        } catch (RejectedExecutionException unused2) {
            result.error("DISPOSED", "Kênh BLE đã đóng, vui lòng thử lại", null);
        }
    }

    /**
     * Validates on the calling thread and answers errors directly; on success it hands the result
     * to a BleConnectTask on the executor.
     */
    public final void connect(String address, Result result) {
        BluetoothAdapter bluetoothAdapter = this.bluetoothAdapter;
        if (bluetoothAdapter == null) {
            result.error("UNSUPPORTED", "Thiết bị không có Bluetooth", null);
        } else if (!bluetoothAdapter.isEnabled()) {
            result.error("DISABLED", "Vui lòng bật Bluetooth trước khi kết nối", null);
        } else {
            // The address is trimmed, then dashes become colons and letters become upper
            // case, so "aa-bb-cc-dd-ee-ff" becomes "AA:BB:CC:DD:EE:FF".
            String normalized = StringsKt.trim(address).toString().replace('-', ':').toUpperCase(Locale.ROOT);
            BluetoothDevice remoteDevice;
            try {
                // getRemoteDevice throws IllegalArgumentException for a malformed address,
                // reported as ADDRESS with the normalised text.
                remoteDevice = bluetoothAdapter.getRemoteDevice(normalized);
            } catch (IllegalArgumentException unused) {
                result.error("ADDRESS", "Địa chỉ BLE MAC không hợp lệ: ".concat(normalized), null);
                return;
            }
            this.executor.execute(new BleConnectTask(this, remoteDevice, bluetoothAdapter, normalized, result));
        }
    }

    /**
     * An empty command fails at once with ARG. Otherwise the full text, an upper-cased value taken as
     * the first of its space-split pieces, and the timeout go to a BleCommandTask on the
     * executor.
     */
    public final void sendCommand(String command, long timeoutMs, Result result) {
        String trimmed = StringsKt.trim(command).toString();
        if (trimmed.length() == 0) {
            result.error("ARG", "Lệnh BLE rỗng", null);
            return;
        }
        String name = CollectionsKt.first(StringsKt.split(trimmed, new char[]{' '}, false, 0)).toUpperCase(Locale.ROOT);
        this.executor.execute(new BleCommandTask(this, trimmed, name, timeoutMs, result));
    }

    /**
     * Opens a GATT link and readies it step by step, each wait bounded: connect 10000 ms, MTU 2000
     * ms, discovery 6000 ms, descriptor write 6000 ms. Each failure throws through Logger.error
     * with the step's message; only a fully successful setup reaches the plain return after notifications are
     * confirmed.
     */
    public final void connectToDevice(BluetoothDevice bluetoothDevice) throws IOException {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // Per-link state is reset before connecting so a chunk size or partial line from an
        // earlier link is not reused.
        this.chunkSize = 20;
        synchronized (this.lock) {
            this.lineBuffer.reset();
        }
        this.lineQueue.clear();
        CompletableFuture<Boolean> pendingConnect = new CompletableFuture<>();
        // The field is published before connectGatt so whatever completes it during or right after
        // that call finds it set.
        this.connectFuture = pendingConnect;
        boolean started = false;
        // autoConnect false requests a direct connection over the LE transport.
        BluetoothGatt bluetoothGatt = bluetoothDevice.connectGatt(this.appContext, false, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
        if (bluetoothGatt != null) {
            this.gatt = bluetoothGatt;
            Boolean connected;
            try {
                // A timeout or exception counts as false, and finally clears the field so a late
                // completion finds nothing to reach.
                connected = pendingConnect.get(10000, timeUnit);
            } catch (Exception unused) {
                connected = Boolean.FALSE;
            } finally {
                this.connectFuture = null;
            }
            if (connected) {
                CompletableFuture<Integer> pendingMtu = new CompletableFuture<>();
                this.mtuFuture = pendingMtu;
                // If requestMtu is refused or no reply comes within 2000 ms, chunkSize stays 20; a
                // reply of 185 gives 182, and 247 or more gives 244.
                if (bluetoothGatt.requestMtu(247)) {
                    try {
                        // Chunk size is the negotiated MTU minus 3, kept within 20..244.
                        this.chunkSize = RangesKt.coerceIn(pendingMtu.get(2000, timeUnit) - 3, 20, 244);
                    } catch (Exception unused2) {
                    }
                }
                // Cleared on both paths so a late MTU reply finds no waiting future.
                this.mtuFuture = null;
                CompletableFuture<Boolean> pendingServices = new CompletableFuture<>();
                this.servicesFuture = pendingServices;
                if (bluetoothGatt.discoverServices()) {
                    Boolean found;
                    try {
                        found = pendingServices.get(6000, timeUnit);
                    } catch (Exception unused3) {
                        found = Boolean.FALSE;
                    } finally {
                        this.servicesFuture = null;
                    }
                    if (found) {
                        // The service and the RX and TX characteristics must all exist, and
                        // rxCharacteristic is stored only after all three are found.
                        BluetoothGattService service = bluetoothGatt.getService(nusServiceUuid);
                        if (service == null) {
                            Logger.error("Thiết bị không đúng chuẩn cầu nối BlueToLan (thiếu service NUS)");
                            return;
                        }
                        BluetoothGattCharacteristic rx = service.getCharacteristic(nusRxUuid);
                        if (rx == null) {
                            Logger.error("Thiếu kênh ghi RX trên cầu nối BLE");
                            return;
                        }
                        BluetoothGattCharacteristic tx = service.getCharacteristic(nusTxUuid);
                        if (tx == null) {
                            Logger.error("Thiếu kênh phản hồi TX trên cầu nối BLE");
                            return;
                        }
                        this.rxCharacteristic = rx;
                        // setCharacteristicNotification only changes local delivery; the CCCD
                        // write below asks the device itself to send notifications.
                        if (!bluetoothGatt.setCharacteristicNotification(tx, true)) {
                            Logger.error("Không bật được notify TX trên cầu nối BLE");
                            return;
                        }
                        BluetoothGattDescriptor descriptor = tx.getDescriptor(cccdUuid);
                        if (descriptor == null) {
                            Logger.error("Thiếu CCCD descriptor trên kênh TX");
                            return;
                        }
                        CompletableFuture<Boolean> pendingDescriptor = new CompletableFuture<>();
                        this.descriptorFuture = pendingDescriptor;
                        // From API 33, writeDescriptor takes the value and returns a status code;
                        // older levels set the value on the descriptor first and return a boolean.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (bluetoothGatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) == BluetoothStatusCodes.SUCCESS) {
                                started = true;
                            }
                        } else {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            started = bluetoothGatt.writeDescriptor(descriptor);
                        }
                        // A write that never started leaves no reply to wait for, so the future is
                        // dropped at once.
                        if (!started) {
                            this.descriptorFuture = null;
                            Logger.error("Không bật được thông báo từ cầu nối BLE");
                            return;
                        }
                        Boolean enabled;
                        try {
                            enabled = pendingDescriptor.get(6000, timeUnit);
                        } catch (Exception unused4) {
                            enabled = Boolean.FALSE;
                        } finally {
                            this.descriptorFuture = null;
                        }
                        if (!enabled) {
                            Logger.error("Cầu nối BLE từ chối bật notify TX");
                            return;
                        }
                        return;
                    }
                    Logger.error("Dò dịch vụ BLE thất bại");
                    return;
                }
                this.servicesFuture = null;
                Logger.error("Không dò được dịch vụ BLE của thiết bị");
                return;
            }
            // Reached when the connect wait timed out or gave false; the message carries the
            // device address.
            Logger.error(RegistryUtil.format("Hết thời gian kết nối cầu nối BLE [", bluetoothDevice.getAddress(), "]"));
            return;
        }
        Logger.error("Không khởi tạo được kết nối BLE");
    }
}
