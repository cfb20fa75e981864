/*
 * An event carrying a UUID.
 */
package unnamed;

import java.util.UUID;

public final class UuidEvent extends SecretBytes {
    public final UUID value;

    public UuidEvent(UUID value) {
        this.value = value;
    }
}
