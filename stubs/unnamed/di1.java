/*
 * Stand-in for CameraX's surface edge: it keeps the rotation and target rotation given to it.
 */
package unnamed;

public final class di1 {
    public int rotationDegrees;
    public int targetRotation;
}
