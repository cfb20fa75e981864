/*
 * Stand-in for a CameraX event value that lq1 receives.
 */
package unnamed;

public final class kq1 {
}
