/*
 * Stand-in for AndroidX Window's layout callback: h keeps the last layout info.
 */
package unnamed;

public final class f11 {
    public xs1 last;

    public void h(xs1 info) {
        this.last = info;
    }
}
