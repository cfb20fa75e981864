/*
 * Stand-in for CameraX's image packet that JpegPacketInput carries.
 */
package unnamed;

public final class v8 {
}
