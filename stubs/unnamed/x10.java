/*
 * Stand-in for the CameraX value that a video encoder session hands back through ed.
 */
package unnamed;

public final class x10 {
}
