/*
 * Writes one command line over the RX characteristic in chunkSize pieces, each confirmed through
 * writeFuture, then answers the first line the bridge sends back within the timeout.
 */
package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Build;

import io.flutter.plugin.common.MethodChannel.Result;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * run blocks on each piece's write future and then on the line queue, and answers only by posting
 * to mainHandler, so it must not run on the thread that handler serves.
 */
public final class BleCommandTask implements Runnable {
    public final BleBridge bridge;
    public final String command;
    public final String name;
    public final long timeoutMs;
    public final Result result;

    public BleCommandTask(BleBridge bridge, String command, String name, long timeoutMs, Result result) {
        this.bridge = bridge;
        this.command = command;
        this.name = name;
        this.timeoutMs = timeoutMs;
        this.result = result;
    }

    @Override
    public void run() {
        BluetoothGatt gatt = bridge.gatt;
        BluetoothGattCharacteristic rx = bridge.rxCharacteristic;
        if (gatt == null || rx == null) {
            answerError("NOT_CONNECTED", "Chưa kết nối cầu nối BLE");
            return;
        }
        // Clearing first drops lines left over from earlier traffic, so the poll below takes a
        // reply that arrived after this command started.
        bridge.lineQueue.clear();
        // The newline ends the command line; for example "PING" is sent as 5 bytes.
        byte[] data = (command + "\n").getBytes(StandardCharsets.UTF_8);
        try {
            // With chunkSize 20, a 45-byte line goes out as pieces at offsets 0, 20 and 40 of 20,
            // 20 and 5 bytes, because Math.min cuts the last piece at data.length.
            for (int offset = 0; offset < data.length; offset += bridge.chunkSize) {
                byte[] packet = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + bridge.chunkSize));
                CompletableFuture future = new CompletableFuture();
                // The future is published before the write starts, so a completion that arrives
                // right after the write call already finds it.
                bridge.writeFuture = future;
                boolean started;
                // From API 33 the write call returns a status code that is compared with
                // GATT_SUCCESS; older levels put the bytes on the characteristic and get a
                // boolean.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    started = gatt.writeCharacteristic(rx, packet, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT) == BluetoothGatt.GATT_SUCCESS;
                } else {
                    rx.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    rx.setValue(packet);
                    started = gatt.writeCharacteristic(rx);
                }
                Object status = null;
                if (started) {
                    try {
                        // Each piece may wait the full timeoutMs; a timeout, interruption or
                        // failed future leaves status null.
                        status = future.get(timeoutMs, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        status = null;
                    }
                }
                // Cleared after every piece, so a completion arriving now finds no future to
                // complete.
                bridge.writeFuture = null;
                // Comparing from the Integer side also covers a null status, which fails here and
                // shows as status=null in the message.
                if (!Integer.valueOf(BluetoothGatt.GATT_SUCCESS).equals(status)) {
                    answerError("WRITE", "Gửi lệnh " + name + " tới cầu nối BLE thất bại (status=" + status + ")");
                    return;
                }
            }
            // The reply gets its own timeoutMs after the last piece, so three pieces can take up
            // to four timeouts in all.
            Object line = bridge.lineQueue.poll(timeoutMs, TimeUnit.MILLISECONDS);
            if (line == null) {
                answerError("TIMEOUT", "Hết thời gian chờ phản hồi lệnh " + name + " (" + timeoutMs + " ms)");
                return;
            }
            bridge.mainHandler.post(() -> result.success(line));
        } catch (InterruptedException e) {
            // An interrupted wait is answered as TIMEOUT like an expired one.
            answerError("TIMEOUT", "Hết thời gian chờ phản hồi lệnh " + name);
        }
    }

    private void answerError(String code, String message) {
        bridge.mainHandler.post(() -> result.error(code, message, null));
    }
}
