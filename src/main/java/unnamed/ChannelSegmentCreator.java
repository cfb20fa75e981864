/*
 * Function object of arity two that builds the next channel segment: given a segment id and the
 * previous segment, it returns a new segment linked to that predecessor and sharing its channel.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlinx.coroutines.channels.ChannelSegment;

public final class ChannelSegmentCreator extends FunctionReferenceImpl implements Function2 {
    public static final ChannelSegmentCreator SEGMENT_CREATOR = new ChannelSegmentCreator(2, ChannelSegmentHolder.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    public ChannelSegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object id, Object prev) {
        // Any boxed Number is accepted; longValue truncates fractional values.
        long segmentId = ((Number) id).longValue();
        ChannelSegment previous = (ChannelSegment) prev;
        // Reading the holder's segment makes sure the holder class is initialized
        ChannelSegment defaultSegment = ChannelSegmentHolder.DEFAULT_SEGMENT;
        // Throws NullPointerException when previous is null or has no channel; the new segment
        // gets 0 as its last argument.
        return new ChannelSegment(segmentId, previous, Objects.requireNonNull(previous.getChannel()), 0);
    }
}
