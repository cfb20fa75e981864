/*
 * Stand-in for CameraX's two-value task: kind 3 hands the kq1 b to the lq1 a.
 */
package unnamed;

public final class e2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public e2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (kind == 3) {
            ((lq1) a).b = (kq1) b;
        }
    }
}
