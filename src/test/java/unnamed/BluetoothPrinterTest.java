package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

import com.vinut.ems.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPrinterTest {
    /**
     * Initialised before the controller below, so the permissions are granted and the printers
     * exist before setup takes the activity through its start-up lifecycle.
     */
    private final StandInDevices devices = StartApp.devices(true);
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /**
     * Turns alternating key and value arguments into the call's map; for example, call("bond",
     * "address", a, "pin", "0000") gives {address=a, pin=0000}. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static MethodCall call(String method, Object... pairs) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            arguments.put((String) pairs[i], pairs[i + 1]);
        }
        return new MethodCall(method, arguments);
    }

    /**
     * Errors read "error: CODE message" here, while start keeps only "error: CODE".
     */
    private String send(String method, Object... pairs) throws InterruptedException {
        return StartApp.send(activity, devices, "ems/bt_printer", call(method, pairs));
    }

    /** Sends without playing the devices, so the call stays pending. */
    private AtomicReference<String> start(String method, Object... pairs) {
        AtomicReference<String> answer = new AtomicReference<>();
        // The messenger calls the handler directly, so any answer the handler gives before
        // returning, such as BUSY or DISPOSED, is already set when start returns.
        activity.messenger.send("ems/bt_printer", call(method, pairs), new Result() {
            @Override
            public void success(Object value) {
                answer.set("success: " + value);
            }

            @Override
            public void error(String code, String message, Object details) {
                answer.set("error: " + code);
            }

            @Override
            public void notImplemented() {
                answer.set("not implemented");
            }
        });
        return answer;
    }

    @Test
    public void socketPrinterReceivesTheWrittenBytes() throws Exception {
        assertEquals("success: true", send("connect", "address", StandInDevices.SOCKET_PRINTER));
        // Taken while connected; socketReceived reads what this shadow socket's output stream has
        // received.
        BluetoothSocket socket = activity.printer.socket;
        assertEquals("success: true", send("write", "data", new byte[]{0x1b, 0x40, 'A'}));
        assertArrayEquals(new byte[]{0x1b, 0x40, 'A'}, StandInDevices.socketReceived(socket));
        assertEquals("success: true", send("disconnect"));
        assertEquals("error: NOT_CONNECTED Chưa kết nối máy in", send("write", "data", new byte[]{'A'}));
    }

    @Test
    public void blePrinterReceivesTheWrittenBytes() throws Exception {
        assertEquals("success: true", send("connect", "address", StandInDevices.BLE_PRINTER));
        // (byte) i cycles through all 256 values over the 1200 bytes, so a byte lost, repeated or
        // moved on the way to the printer changes the comparison below.
        byte[] data = new byte[1200];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        assertEquals("success: true", send("write", "data", data));
        // blePrinterReceived appends each value written to the printer's write characteristic,
        // after the app's write callback has run.
        assertArrayEquals(data, devices.blePrinterReceived.toByteArray());
        assertEquals("success: true", send("disconnect"));
        assertTrue(send("write", "data", data).startsWith("error: NOT_CONNECTED"));
    }

    @Test
    public void bondSetsThePinAndAnswersTheOutcome() throws Exception {
        // The pump plays the pairing request, and the PIN the app set matches the printer's
        // "0000", so the printer bonds and the call answers true.
        assertEquals("success: true", send("bond", "address", StandInDevices.BLE_PRINTER, "pin", "0000"));
        assertArrayEquals("0000".getBytes(StandardCharsets.UTF_8), shadowOf(devices.printers[0]).getPin());
        // Answers true despite the wrong PIN: the BLE printer's address is already in the devices'
        // paired set, so the pump plays no new pairing and the printer stays bonded.
        assertEquals("success: true", send("bond", "address", StandInDevices.BLE_PRINTER, "pin", "9999"));
        // The socket printer compares "9999" with "0000", drops to BOND_NONE, and the call answers
        // false.
        assertEquals("success: false", send("bond", "address", StandInDevices.SOCKET_PRINTER, "pin", "9999"));
        assertEquals("error: ADDRESS MAC máy in không hợp lệ", send("bond", "address", "xx"));
        // Started without pumping, so no pairing is ever played; only advancing the main looper's
        // clock by 60 s ends the call, with false.
        AtomicReference<String> unanswered = start("bond", "address", StandInDevices.SOCKET_PRINTER, "pin", "0000");
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("success: false", unanswered.get());
    }

    @Test
    public void connectDirectBondsThenConnects() throws Exception {
        // connectDirect bonds with the PIN and then connects, so the following write reaches the
        // new socket.
        assertEquals("success: true", send("connectDirect", "address", StandInDevices.SOCKET_PRINTER, "pin", "0000"));
        assertEquals("success: true", send("write", "data", new byte[]{'B'}));
        assertArrayEquals(new byte[]{'B'}, StandInDevices.socketReceived(activity.printer.socket));
        // A wrong PIN fails the bond step, and the call answers with code BOND.
        assertTrue(send("connectDirect", "address", StandInDevices.BLE_PRINTER, "pin", "1").startsWith("error: BOND"));
        assertTrue(send("connect", "address", "xx").startsWith("error: ADDRESS"));
    }

    @Test
    public void requestEnableIsAnsweredFromTheActivity() throws Exception {
        shadowOf(devices.adapter).setEnabled(false);
        // The pump finds the ACTION_REQUEST_ENABLE prompt, turns the adapter on and returns
        // RESULT_OK to the activity, which answers true.
        assertEquals("success: true", send("requestEnable"));
        assertEquals("success: true", send("isEnabled"));
        assertEquals("success: true", send("requestEnable"));
    }

    @Test
    public void disposeAnswersPendingCallsWithFalse() throws Exception {
        shadowOf(devices.adapter).setEnabled(false);
        // Left pending, because no pump ever accepts the prompt.
        AtomicReference<String> enable = start("requestEnable");
        // A second enable request made while one is pending is refused at once with BUSY.
        assertEquals("error: BUSY", start("requestEnable").get());
        AtomicReference<String> bond = start("bond", "address", StandInDevices.BLE_PRINTER, "pin", "0000");
        // Bond requests are likewise taken one at a time, even for a different printer.
        assertEquals("error: BUSY", start("bond", "address", StandInDevices.SOCKET_PRINTER, "pin", "0000").get());
        // Destroying the activity answers both pending calls with false.
        controller.pause().stop().destroy();
        assertEquals("success: false", enable.get());
        assertEquals("success: false", bond.get());
        // After destroy, further calls (here disconnect) are refused with DISPOSED.
        assertEquals("error: DISPOSED", start("disconnect").get());
    }
}
