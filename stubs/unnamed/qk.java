/*
 * Stand-in for CameraX's stream config: stream id a and its outputs b (ag1).
 */
package unnamed;

import java.util.ArrayList;

public final class qk {
    public final int a;
    public final ArrayList b;

    public qk(int a, ArrayList b) {
        this.a = a;
        this.b = b;
    }
}
