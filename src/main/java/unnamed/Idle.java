/*
 * The state of a session with nothing going on.
 */
package unnamed;

public final class Idle extends SecretBytes {
    public static final Idle INSTANCE = new Idle();
}
