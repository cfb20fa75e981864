/*
 * Rejects a required value that is null.
 */
package unnamed;

public final class NullCheck {
    public static void reject(String message) {
        throw new NullPointerException(message);
    }
}
