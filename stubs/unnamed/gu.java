/*
 * Stand-in for CameraX's video encoder session: f its surface, e its encoder value, l its
 * completer; a marks the session closed.
 */
package unnamed;

public final class gu {
    public Object f;
    public Object e;
    public Object l;
    public boolean closed;

    public void a() {
        closed = true;
    }
}
