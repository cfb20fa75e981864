/*
 * Checks two groups of pieces under Robolectric. The first test runs MultiTypeConsumer cases 0 to
 * 6, each built with its own target and fed one value, and checks the fields that the case changes
 * on that target. The second calls setString and setEncodedStringList on a
 * SharedPreferencesAsyncApiRegistrar, then resumes the continuations passed to them by hand. Both
 * registrar checks share one preferences file and one completion that records what it was resumed
 * with, so each check reads that record right after its resume.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidPiecesTest {
    @Test
    public void multiTypeConsumerRunsTheCaseOfItsType() {
        xs1 info = new xs1();
        q90 window = new q90();
        new MultiTypeConsumer(window, 0).accept(info);
        // Case 0 stores the accepted instance itself in the target's features field.
        assertSame(info, window.features);

        Surface surface = new Surface(new SurfaceTexture(0));
        new MultiTypeConsumer(surface, 1).accept(new n9(null));
        // Case 1, given n9(null), leaves the surface no longer valid.
        assertTrue(!surface.isValid());

        lq1 owner = new lq1();
        kq1 state = new kq1();
        new MultiTypeConsumer(owner, 2).accept(state);
        // Case 2 stores the accepted value in the owner's field b.
        assertSame(state, owner.b);

        v31 picker = new v31();
        Uri uri = Uri.parse("content://x/1");
        new MultiTypeConsumer(picker, 3).accept(uri);
        // Case 3 stores the same Uri instance in the picker's field L.
        assertSame(uri, picker.L);

        Map<t8, di1> edges = new LinkedHashMap<>();
        di1 plain = new di1();
        di1 mirrored = new di1();
        edges.put(new t8(0, false), plain);
        edges.put(new t8(0, true), mirrored);
        // Case 4 works through every map entry: from the value built with 450, the entry under
        // t8(0, false) gets 90 degrees and the one under t8(0, true) gets 270 with targetRotation
        // -1.
        new MultiTypeConsumer(edges, 4).accept(new o9(450));
        assertEquals(90, plain.rotationDegrees);
        assertEquals(270, mirrored.rotationDegrees);
        assertEquals(-1, mirrored.targetRotation);

        gu session = new gu();
        session.f = "surface";
        session.e = new x10();
        session.l = new ed();
        // Case 5 clears field f, hands e to the object held in l and marks the session closed.
        new MultiTypeConsumer(session, 5).accept(new n9("s"));
        assertEquals(null, session.f);
        assertSame(session.e, ((ed) session.l).value);
        assertTrue(session.closed);

        f11 tracker = new f11();
        new MultiTypeConsumer(tracker, 6).accept(info);
        // Case 6 records the accepted value as the tracker's last.
        assertSame(info, tracker.last);
    }

    @Test
    public void registrarSettersStoreAndTheirContinuationsResume() {
        // Robolectric's application context gives a real preferences file named "prefs" that the
        // registrar writes and the test reads back.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferencesAsyncApiRegistrar registrar = new SharedPreferencesAsyncApiRegistrar(preferences);
        AtomicReference<Object> resumed = new AtomicReference<>();
        // The completion only records its result, so each check below can see exactly what a
        // continuation forwarded to it.
        Continuation<Object> completion = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                resumed.set(result);
            }
        };
        SetStringContinuation string = new SetStringContinuation(registrar, completion);
        // setString returns Unit at once instead of suspending, so the value is already stored
        // when the next line reads it.
        assertSame(Unit.INSTANCE, registrar.setString("name", "Lan", null, string));
        assertEquals("Lan", preferences.getString("name", null));
        // Resuming by hand passes Unit through to the completion and leaves label at 0.
        string.resumeWith(Unit.INSTANCE);
        assertSame(Unit.INSTANCE, resumed.get());
        assertEquals(0, string.label);

        SetEncodedStringListContinuation list = new SetEncodedStringListContinuation(registrar, completion);
        // The encoded list is stored unchanged as a plain string under "list".
        assertSame(Unit.INSTANCE, registrar.setEncodedStringList("list", "encoded:a,b", null, list));
        assertEquals("encoded:a,b", preferences.getString("list", null));
        IllegalStateException failure = new IllegalStateException("write failed");
        // A failure result is passed on to the completion as a Result.Failure holding the same
        // exception instance, not thrown.
        list.resumeWith(ResultKt.createFailure(failure));
        assertSame(failure, ((kotlin.Result.Failure) resumed.get()).exception);
        assertEquals(0, list.label);
    }
}
