/*
 * Drives the BLE bridge through StartApp.send, which takes a channel name and a MethodCall and, as
 * the assertions show, returns the answer as text such as "success: true" or "error: CODE
 * message". The tests cover the method table, a connect, command and disconnect round trip,
 * argument and adapter errors, how received bytes become queued lines, and address matching in
 * scanForDevice. Each test gets a fresh activity whose onCreate builds the bridge and printer, and
 * it uses the devices from StartApp.devices(true).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.vinut.ems.MainActivity;

import io.flutter.plugin.common.MethodCall;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleBridgeTest {
    /**
     * Field initializers run in order, so the devices exist before the activity is built and set
     * up.
     */
    private final StandInDevices devices = StartApp.devices(true);
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * pairs alternates key and value, as in "address", "x"; an odd count fails at pairs[i + 1]
     * with an index error.
     */
    private String send(String channel, String method, Object... pairs) throws InterruptedException {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            arguments.put((String) pairs[i], pairs[i + 1]);
        }
        return StartApp.send(activity, devices, channel, new MethodCall(method, arguments));
    }

    @Test
    public void startAnswersSdkIntAndUnknownMethods() throws Exception {
        // sdkInt answers the level the test runs at, 35 here; an unknown method and an unknown
        // channel both answer "not implemented".
        assertEquals("success: 35", send("ems/btl_bridge", "sdkInt"));
        assertEquals("not implemented", send("ems/bt_printer", "nosuch"));
        assertEquals("not implemented", send("ems/none", "sdkInt"));
    }

    @Test
    public void connectSendCommandAndDisconnect() throws Exception {
        // A padded lower-case address with dashes is accepted, and the padded command " ping 1 "
        // is answered with "OK ping 1".
        assertEquals("success: true", send("ems/btl_bridge", "connect", "address", " 24-0a-c4-00-00-01 "));
        assertEquals("success: OK ping 1", send("ems/btl_bridge", "sendCommand", "command", " ping 1 ", "timeoutMs", 3000));
        assertEquals("success: true", send("ems/btl_bridge", "disconnect"));
        // After disconnect, sendCommand answers NOT_CONNECTED, the first check in
        // BleCommandTask.run.
        assertTrue(send("ems/btl_bridge", "sendCommand", "command", "PING", "timeoutMs", 3000).startsWith("error: NOT_CONNECTED"));
    }

    @Test
    public void connectAndCommandErrors() throws Exception {
        // A blank command is rejected with ARG even though nothing is connected.
        assertTrue(send("ems/btl_bridge", "sendCommand", "command", "  ", "timeoutMs", 3000).startsWith("error: ARG"));
        // The error text shows the bad address upper-cased, as "ZZ".
        assertEquals("error: ADDRESS Địa chỉ BLE MAC không hợp lệ: ZZ", send("ems/btl_bridge", "connect", "address", "zz"));
        // BLE_PRINTER is reachable over BLE but lacks the NUS service, so connect answers CONNECT
        // with that reason.
        assertEquals("error: CONNECT Thiết bị không đúng chuẩn cầu nối BlueToLan (thiếu service NUS)",
            send("ems/btl_bridge", "connect", "address", StandInDevices.BLE_PRINTER));
        // With the adapter off, isEnabled answers false and connect answers DISABLED.
        shadowOf(devices.adapter).setEnabled(false);
        assertEquals("success: false", send("ems/btl_bridge", "isEnabled"));
        assertTrue(send("ems/btl_bridge", "connect", "address", StandInDevices.BRIDGE).startsWith("error: DISABLED"));
    }

    @Test
    public void receivedBytesQueueWholeTrimmedLines() {
        BleBridge bridge = activity.bleBridge;
        byte[] text = "ĐÃ\r\n".getBytes(StandardCharsets.UTF_8);
        // "OK\r\n" queues "OK", the blank line " \r\n" queues nothing, and the first byte of the
        // two-byte UTF-8 "Đ" stays buffered until more bytes arrive.
        BleBridge.appendReceivedBytes(bridge, new byte[]{'O', 'K', '\r', '\n', ' ', '\r', '\n', text[0]});
        assertEquals("OK", bridge.lineQueue.poll());
        assertNull(bridge.lineQueue.poll());
        // The remaining bytes complete "ĐÃ\r\n", so the whole line decodes correctly even though
        // it arrived in two parts.
        BleBridge.appendReceivedBytes(bridge, Arrays.copyOfRange(text, 1, text.length));
        assertEquals("ĐÃ", bridge.lineQueue.poll());
    }

    @Test
    public void scanFindsTheAdvertiserWithTheAddress() throws Exception {
        // scanForDevice blocks until a match, so it runs on another thread while this thread feeds
        // it scan results.
        CompletableFuture<BluetoothDevice> found =
            CompletableFuture.supplyAsync(() -> BleBridge.scanForDevice(devices.adapter, "24:0a:c4:00:00:01"));
        // Polls until the scan callback is registered, because results can only be delivered after
        // that.
        while (shadowOf(devices.adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty()) {
            Thread.sleep(5);
        }
        ScanCallback callback = shadowOf(devices.adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // The printer's address does not match and is ignored; the second result matches the
        // bridge address given in lower case.
        callback.onScanResult(1, new ScanResult(devices.printers[0], null, -50, 0));
        callback.onScanResult(1, new ScanResult(devices.adapter.getRemoteDevice(StandInDevices.BRIDGE), null, -50, 0));
        assertEquals(StandInDevices.BRIDGE, found.get().getAddress());
        // No callback remains registered, so the scan was stopped once the device was found.
        assertTrue(shadowOf(devices.adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
    }
}
