/*
 * The key a session accepts.
 */
package unnamed;

public final class Credentials {
    public final String value;

    public Credentials(String value) {
        this.value = value;
    }
}
