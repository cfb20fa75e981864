/*
 * Stand-in for CameraX's frame state observer: it only remembers the frame it watches.
 */
package unnamed;

public final class hb0 {
    public final Object a;

    public hb0(Object frame) {
        this.a = frame;
    }
}
