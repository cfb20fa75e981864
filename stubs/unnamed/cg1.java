/*
 * Stand-in for CameraX's stream id value class: an int a, equal by value.
 */
package unnamed;

public final class cg1 {
    public final int a;

    public cg1(int a) {
        this.a = a;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof cg1 && ((cg1) other).a == a;
    }

    @Override
    public int hashCode() {
        return a;
    }
}
