/*
 * Compares a UUID with a key given as text, ignoring case.
 */
package unnamed;

import java.util.UUID;

public final class UuidUtil {
    public static boolean matches(UUID uuid, String key) {
        return uuid.toString().equalsIgnoreCase(key);
    }
}
