/*
 * Stand-in for CameraX's frame source: N lists its streams, keyed by stream id (cg1).
 */
package unnamed;

import java.util.Map;

public final class z41 {
    public final Map a;

    public z41(Map streams) {
        this.a = streams;
    }

    public Map N() {
        return a;
    }
}
