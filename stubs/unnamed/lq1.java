/*
 * Stand-in for a CameraX node: a.a.s runs a task on its camera's queue, and b keeps the last
 * kq1 delivered by such a task (e2 kind 3).
 */
package unnamed;

public final class lq1 {
    public final Camera a = new Camera();
    public kq1 b;

    public static final class Camera {
        public final Queue a = new Queue();
    }

    public static final class Queue {
        public void s(Runnable task) {
            task.run();
        }
    }
}
