/*
 * Bridge work queued on its executor; kind 7 disconnects: resetConnection, then answers true.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel.Result;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final BleBridge bridge;
    public final Result result;

    public TaskRunnable(int kind, BleBridge bridge, Result result) {
        this.kind = kind;
        this.bridge = bridge;
        this.result = result;
    }

    @Override
    public void run() {
        bridge.resetConnection();
        bridge.mainHandler.post(() -> result.success(true));
    }
}
