/*
 * Session configuration of a capture pipeline.
 */
package unnamed;

public final class SessionConfigHolder {
}
