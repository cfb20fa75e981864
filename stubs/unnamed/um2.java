/*
 * Stand-in for CameraX's logger: a logs at debug level.
 */
package unnamed;

import android.util.Log;

public final class um2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
