/*
 * Stand-in for AndroidX Window's WindowLayoutInfo, handed on unchanged.
 */
package unnamed;

public final class xs1 {
}
