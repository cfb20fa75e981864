/*
 * A session with the credentials it checks events against and the last state update gave it.
 */
package unnamed;

public final class Session {
    public final Credentials credentials;
    public SecretBytes state = Idle.INSTANCE;

    public Session(Credentials credentials) {
        this.credentials = credentials;
    }

    public static void update(Session session, SecretBytes state) {
        session.state = state;
    }
}
