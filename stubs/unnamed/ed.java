/*
 * Stand-in for CameraX's completer: a keeps the value it completes with.
 */
package unnamed;

public final class ed {
    public Object value;

    public void a(x10 value) {
        this.value = value;
    }
}
