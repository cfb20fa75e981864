/*
 * Stand-in for CameraX's thread utilities: c runs a task on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class er2 {
    public static void c(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
