/*
 * The start, standing in for the Dart side under Robolectric: builds MainActivity with the Bluetooth
 * permissions granted and the stand-in devices present, reads lines "CHANNEL METHOD key=value ..."
 * from standard input (a value "n:5" is a number, "b:text" its UTF-8 bytes, anything else a
 * string), sends each through the messenger and prints the answer. Argument "off" starts with
 * Bluetooth off.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.vinut.ems.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartApp {
    public static void main(String[] args) {
        System.setProperty("startapp.bluetooth", args.length > 0 && args[0].equals("off") ? "off" : "on");
        org.junit.runner.Result outcome = new JUnitCore().run(StartApp.class);
        for (Failure failure : outcome.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(outcome.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInDevices devices = devices(!"off".equals(System.getProperty("startapp.bluetooth")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String[] words = line.trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            Map<String, Object> arguments = new HashMap<>();
            for (int i = 2; i < words.length; i++) {
                String[] pair = words[i].split("=", 2);
                String value = pair.length > 1 ? pair[1] : "";
                arguments.put(pair[0], value.startsWith("n:") ? (Object) Long.valueOf(value.substring(2))
                    : value.startsWith("b:") ? value.substring(2).getBytes(StandardCharsets.UTF_8) : value);
            }
            System.out.println(send(controller.get(), devices, words[0], new MethodCall(words[1], arguments)));
        }
        controller.pause().stop().destroy();
    }

    /** Grants the Bluetooth permissions and sets up the stand-in devices with Bluetooth on or off. */
    public static StandInDevices devices(boolean enabled) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        return new StandInDevices(RuntimeEnvironment.getApplication(), enabled);
    }

    /** Sends one call and plays the devices until it is answered or 20 s have passed. */
    public static String send(MainActivity activity, StandInDevices devices, String channel, MethodCall call) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        activity.messenger.send(channel, call, new Result() {
            @Override
            public void success(Object value) {
                answer.set("success: " + (value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : value));
            }

            @Override
            public void error(String code, String message, Object details) {
                answer.set("error: " + code + " " + message);
            }

            @Override
            public void notImplemented() {
                answer.set("not implemented");
            }
        });
        return await(activity, devices, answer);
    }

    /** Idles the main looper and plays the devices until the answer is set or 20 s have passed. */
    public static String await(Activity activity, StandInDevices devices, AtomicReference<String> answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (answer.get() == null && System.currentTimeMillis() < end) {
            shadowOf(activity.getMainLooper()).idle();
            devices.pump(activity);
            Thread.sleep(5);
        }
        return answer.get() == null ? "no answer" : answer.get();
    }
}
