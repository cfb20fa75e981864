/*
 * Capture request builder state of a capture pipeline.
 */
package unnamed;

public final class ItemCache {
}
