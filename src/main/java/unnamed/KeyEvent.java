/*
 * An event carrying a key.
 */
package unnamed;

public final class KeyEvent extends SecretBytes {
    public final String value;

    public KeyEvent(String value) {
        this.value = value;
    }
}
