/*
 * Stand-in for CameraX's task that sets a surface edge's rotation and target rotation.
 */
package unnamed;

public final class ai1 implements Runnable {
    public final di1 edge;
    public final int rotationDegrees;
    public final int targetRotation;

    public ai1(di1 edge, int rotationDegrees, int targetRotation) {
        this.edge = edge;
        this.rotationDegrees = rotationDegrees;
        this.targetRotation = targetRotation;
    }

    @Override
    public void run() {
        edge.rotationDegrees = rotationDegrees;
        edge.targetRotation = targetRotation;
    }
}
