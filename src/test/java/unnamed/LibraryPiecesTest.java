/*
 * Checks separate pieces of the app through their behaviour alone. These are encoder registries
 * that append their handlers to the shared RegistryUtil.REGISTERED list, two value classes with
 * field equality and null checks, a camera frame's ids and entries, a kotlinx channel segment
 * creator, a future driven by its completer, and an action that updates a session from events. The
 * registry checks share state: load counts only what a registry adds while its INSTANCE is
 * fetched. A registry already fetched in this JVM therefore shows up as adding nothing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.EncodingException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.function.Supplier;

import kotlin.Unit;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.ChannelSegment;

import org.junit.Test;

public class LibraryPiecesTest {
    /** Loads one registry and gives the tags it registered, "p" for primitive and "o" for object entries. */
    private static List<String> load(Supplier<ObjectEncoder> registry) {
        // REGISTERED is static and keeps the entries of earlier loads, so only the entries past
        // this index belong to this fetch.
        int before = RegistryUtil.REGISTERED.size();
        // Fetching INSTANCE is what registers, so the entries count for this registry only if it
        // has not been fetched before.
        ObjectEncoder encoder = registry.get();
        List<String> tags = new ArrayList<>();
        for (Map entry : RegistryUtil.REGISTERED.subList(before, RegistryUtil.REGISTERED.size())) {
            // Only the first value of each entry is read as its handler.
            Object handler = entry.values().iterator().next();
            // Anything that is not a TypeHandler is cast to ObjectHandler, so a third handler kind
            // would fail here with ClassCastException; a TypeHandler tagged 3 becomes "p3".
            tags.add(handler instanceof TypeHandler ? "p" + ((TypeHandler) handler).tag : "o" + ((ObjectHandler) handler).tag);
        }
        // Whatever a registry added, encoding a String with it must throw this EncodingException.
        EncodingException rejected = assertThrows(EncodingException.class, () -> encoder.encode("x", new StringBuilder()));
        assertEquals("No encoder for java.lang.String", rejected.getMessage());
        return tags;
    }

    @Test
    public void encoderRegistriesRegisterTheirEntriesOnceAndRejectEveryValue() {
        // Four primitive handlers tagged 1 to 4, in registration order.
        assertEquals(List.of("p1", "p2", "p3", "p4"), load(() -> ConfigEncoderRegistry.INSTANCE));
        assertEquals(List.of("o1", "o2", "o3"), load(() -> ObjectTypeEncoder.INSTANCE));
        assertEquals(List.of("p1", "p2"), load(() -> PrimitiveTypeEncoder.INSTANCE));
        assertEquals(List.of("o1", "o2", "o3", "o4"), load(() -> ProtoRegistry.INSTANCE));
        assertEquals(List.of("p1", "p2", "p3", "p4", "p5"), load(() -> ProtoRegistryExtended.INSTANCE));
        assertEquals(List.of("o1", "o2", "o3", "o4", "o5", "o6"), load(() -> ProtoRegistryV2.INSTANCE));
        assertEquals(List.of("p1"), load(() -> ThrowingTypeEncoder.INSTANCE));
        assertEquals(List.of("o1", "o2", "o3"), load(() -> ObjectEncoderRegistrar.INSTANCE));
        assertEquals(List.of("o1", "o2", "o3", "o4"), load(() -> ObjectSchemaRegistrar.INSTANCE));
        // The second fetch of the same registry adds no entries, yet still rejects a String.
        assertEquals(List.of(), load(() -> ConfigEncoderRegistry.INSTANCE));
    }

    @Test
    public void valueConfigsCompareByFieldsAndRejectNulls() {
        v8 packet = new v8();
        // Built from the packet and a JPEG quality of 90; the lines below expect equality and hash
        // code to follow both fields.
        JpegPacketInput input = new JpegPacketInput(packet, 90);
        assertEquals(new JpegPacketInput(packet, 90), input);
        assertEquals(new JpegPacketInput(packet, 90).hashCode(), input.hashCode());
        assertNotEquals(new JpegPacketInput(packet, 80), input);
        assertEquals("In{packet=" + packet + ", jpegQuality=90}", input.toString());
        assertEquals("Null packet", assertThrows(NullPointerException.class, () -> new JpegPacketInput(null, 90)).getMessage());

        di1 edge = new di1();
        SurfaceEdgeConfig config = new SurfaceEdgeConfig(edge, List.of(1, 2));
        assertEquals(new SurfaceEdgeConfig(edge, List.of(1, 2)), config);
        // Equality takes the list's contents into account: [1] differs from [1, 2].
        assertNotEquals(new SurfaceEdgeConfig(edge, List.of(1)), config);
        assertEquals("In{surfaceEdge=" + edge + ", outConfigs=[1, 2]}", config.toString());
        // With both arguments null, the message names surfaceEdge, so surfaceEdge is checked
        // before outConfigs.
        assertEquals("Null surfaceEdge", assertThrows(NullPointerException.class, () -> new SurfaceEdgeConfig(null, null)).getMessage());
        assertEquals("Null outConfigs", assertThrows(NullPointerException.class, () -> new SurfaceEdgeConfig(edge, null)).getMessage());
    }

    @Test
    public void cameraFrameTakesTheNextIdAndOneEntryPerMatchingOutput() {
        Map<cg1, Object> streams = new LinkedHashMap<>();
        streams.put(new cg1(1), "a");
        streams.put(new cg1(2), "b");
        streams.put(new cg1(3), "c");
        // Set.of gives no fixed iteration order, so the order of the expected entries below cannot
        // come from this set.
        Set<qk> configs = Set.of(new qk(2, new ArrayList<>(List.of(new ag1(20)))),
            new qk(1, new ArrayList<>(List.of(new ag1(10), new ag1(11)))), new qk(9, new ArrayList<>(List.of(new ag1(90)))));
        // The config with 9 has no stream with 9 among the map's keys and contributes no entry.
        CameraFrame first = new CameraFrame(new z41(streams), 1000, 33, configs);
        CameraFrame second = new CameraFrame(new z41(streams), 2000, 33, Set.of());
        // Frame ids come from a counter shared between frames: the next frame built gets the
        // previous id plus one.
        assertEquals(first.frameId + 1, second.frameId);
        List<String> entries = new ArrayList<>();
        for (Object entry : first.entries) {
            jb0 e = (jb0) entry;
            // In the expected strings, c is the stream number and d the output number, and e holds
            // 2 for both outputs of stream 1 and 1 for the single output of stream 2.
            entries.add(e.c + "/" + e.d + "/" + e.e.getValue());
            // Each entry refers back to the frame that made it.
            assertSame(first, e.a);
        }
        assertEquals(List.of("1/10/2", "1/11/2", "2/20/1"), entries);
        // The value is 2 here, the count of configs that matched a stream (those with 1 and 2).
        assertEquals(2, first.sizeFlow.getValue());
        assertEquals(StreamState.STARTED, first.state.getValue());
        // entries cannot be changed from outside the frame.
        assertThrows(UnsupportedOperationException.class, () -> first.entries.add(null));
        // An empty config set gives a frame with no entries.
        assertEquals(0, second.entries.size());
        // toString joins the frame id with the two numbers passed in, as 1000@33.
        assertEquals("Frame-FrameId(value=" + first.frameId + ")(1000@33)", first.toString());
    }

    @Test
    public void segmentCreatorLinksTheNewSegmentToItsPredecessor() {
        // A rendezvous channel (capacity 0) with no handler for undelivered elements, needed only
        // as the owner of the segments.
        BufferedChannel<Object> channel = new BufferedChannel<>(0, null);
        ChannelSegment<Object> first = new ChannelSegment<>(0, null, channel, 0);
        // The id goes in as a boxed Double 1.9 rather than a Long, and the result has to be cast
        // back from Object.
        ChannelSegment<?> next = (ChannelSegment<?>) ChannelSegmentCreator.SEGMENT_CREATOR.invoke(1.9, first);
        assertEquals(1, next.id);
        // The new segment links back to first and shares its channel.
        assertSame(first, next.getPrev());
        assertSame(channel, next.getChannel());
        // With no predecessor, the creator throws NullPointerException even for a proper Long id.
        assertThrows(NullPointerException.class, () -> ChannelSegmentCreator.SEGMENT_CREATOR.invoke(2L, null));
    }

    @Test
    public void delegatingFutureFollowsItsCompleter() throws Exception {
        DelegatingFuture opened = new DelegatingFuture();
        List<String> ran = new ArrayList<>();
        // Runnable::run runs the listener on the completing thread, so "done" is recorded as soon
        // as set returns.
        opened.addListener(() -> ran.add("done"), Runnable::run);
        assertFalse(opened.isDone());
        // Setting the completer to null completes the future with a null value.
        opened.completer.set(null);
        assertTrue(opened.isDone());
        assertNull(opened.get());
        assertEquals(List.of("done"), ran);

        DelegatingFuture closed = new DelegatingFuture();
        // Cancelling through the completer cancels the future, and get then throws
        // CancellationException.
        closed.completer.setCancelled();
        assertTrue(closed.isCancelled());
        assertThrows(CancellationException.class, closed::get);
    }

    @Test
    public void actionUpdatesTheSessionOnlyForMatchingEvents() {
        UUID id = UUID.randomUUID();
        // The credentials hold the upper-case form of the id, while the event carries the UUID
        // itself, whose toString is lower case; the first call still matches.
        Session session = new Session(new Credentials(id.toString().toUpperCase()));
        // The second argument picks the behaviour: 0 checks an event against the credentials, and
        // 1 resets the session to Idle, as the end of this test shows.
        ActionSuspendLambda check = new ActionSuspendLambda(session, 0);
        UuidEvent event = new UuidEvent(id);
        assertSame(Unit.INSTANCE, check.invokeSuspend(event, null));
        assertSame(event, session.state);
        // An event whose key differs fails Kotlin's check with "Check failed." and leaves the
        // state unchanged.
        assertEquals("Check failed.", assertThrows(IllegalStateException.class,
            () -> check.invokeSuspend(new KeyEvent("other"), null)).getMessage());
        assertThrows(IllegalStateException.class, () -> check.invokeSuspend(new UuidEvent(UUID.randomUUID()), null));
        assertSame(event, session.state);
        // Idle passes without changing the state.
        assertSame(Unit.INSTANCE, check.invokeSuspend(Idle.INSTANCE, null));
        assertSame(event, session.state);

        Session keyed = new Session(new Credentials("k1"));
        KeyEvent key = new KeyEvent("k1");
        // A KeyEvent matches when its key equals the credentials' text, here "k1".
        new ActionSuspendLambda(keyed, 0).invokeSuspend(key, null);
        assertSame(key, keyed.state);
        // Action 1 accepts a null argument and sets the state to Idle.
        new ActionSuspendLambda(keyed, 1).invokeSuspend(null, null);
        assertSame(Idle.INSTANCE, keyed.state);
    }
}
