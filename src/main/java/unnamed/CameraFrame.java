/*
 * Builds one camera frame record: an id from a shared counter, timing values, and one jb0 entry
 * per output of each stream id that frameSource.N() lists and the streams set also covers. Entries are
 * frozen through CollectionsKt.build and state starts at StreamState.STARTED. sizeFlow is seeded
 * from the number of distinct stream ids among the entries' c values, and listeners start empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;
import kotlinx.atomicfu.AtomicFU;
import kotlinx.atomicfu.AtomicInt;
import kotlinx.atomicfu.AtomicRef;

final class CameraFrame {
    /**
     * Shared by all frames and starting from 0; each constructor increments it through d6.b to
     * take its frameId.
     */
    public static final d6 frameIdCounter;
    public final hb0 observer;
    public final AtomicInt sizeFlow;
    public final AtomicRef state;
    public final long timestampUs;
    public final long durationUs;
    public final long frameId;
    public final List entries;
    public final CopyOnWriteArrayList listeners;

    static {
        d6 counter = new d6();
        counter.a = 0L;
        frameIdCounter = counter;
    }

    public CameraFrame(z41 frameSource, long timestampUs, long durationUs, Set streams) {
        frameSource.getClass();
        streams.getClass();
        this.timestampUs = timestampUs;
        this.durationUs = durationUs;
        d6 counter = CameraFrame.frameIdCounter;
        this.frameId = d6.b.incrementAndGet(counter);
        this.observer = new hb0(this);
        List entryBuffer = CollectionsKt.createListBuilder(10);
        Iterator it = frameSource.N().keySet().iterator();
        while (it.hasNext()) {
            int streamId = ((cg1) it.next()).a;
            Iterator it2 = streams.iterator();
            Object next;
            // Linear search for the first qk whose a equals the key's id; when none matches, that
            // key adds no entries.
            do {
                if (!it2.hasNext()) {
                    next = null;
                    break;
                }
                next = it2.next();
            } while (((qk) next).a != streamId);
            qk stream = (qk) next;
            if (stream != null) {
                ArrayList outputs = stream.b;
                // For example, a matching qk with two ag1 outputs adds two jb0 entries for that
                // id, both sharing one AtomicInt made from 2.
                AtomicInt outputCount = AtomicFU.atomic(outputs.size());
                int size = outputs.size();
                for (int i2 = 0; i2 < size; i2++) {
                    entryBuffer.add(new jb0(this, streamId, ((ag1) outputs.get(i2)).a, outputCount));
                }
            }
        }
        this.entries = CollectionsKt.build(entryBuffer);
        this.state = AtomicFU.atomic(StreamState.STARTED);
        ArrayList streamIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(this.entries, 10));
        ListIterator listIterator = this.entries.listIterator(0);
        while (listIterator.hasNext()) {
            streamIds.add(new cg1(((jb0) listIterator.next()).c));
        }
        this.sizeFlow = AtomicFU.atomic(CollectionsKt.toList(CollectionsKt.toSet(streamIds)).size());
        this.listeners = new CopyOnWriteArrayList();
    }

    public final String toString() {
        // With frameId 5, timestampUs 1000 and durationUs 33 this prints
        // Frame-FrameId(value=5)(1000@33).
        return "Frame-" + "FrameId(value=" + this.frameId + ")" + "(" + this.timestampUs + "@" + this.durationUs + ")";
    }
}
