/*
 * Bridge work queued on its executor; kind 7 disconnects: resetConnection, then answers true.
 */
package unnamed;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final BleBridge bridge;
    public final ResultCallback result;

    public TaskRunnable(int kind, BleBridge bridge, ResultCallback result) {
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
