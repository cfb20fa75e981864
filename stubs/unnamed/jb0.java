/*
 * Stand-in for CameraX's per-output frame entry: its frame, stream id c, output id d and the output
 * count it shares with the other outputs of its stream.
 */
package unnamed;

import kotlinx.atomicfu.AtomicInt;

public final class jb0 {
    public final Object a;
    public final int c;
    public final int d;
    public final AtomicInt e;

    public jb0(Object frame, int streamId, int outputId, AtomicInt outputCount) {
        this.a = frame;
        this.c = streamId;
        this.d = outputId;
        this.e = outputCount;
    }
}
