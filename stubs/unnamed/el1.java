/*
 * Stand-in for CameraX's transform utilities: k brings degrees into 0..359.
 */
package unnamed;

public final class el1 {
    public static int k(int degrees) {
        return (degrees % 360 + 360) % 360;
    }
}
