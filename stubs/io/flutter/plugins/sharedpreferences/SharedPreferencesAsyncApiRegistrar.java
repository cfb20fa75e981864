/*
 * Stand-in for the shared_preferences plugin's async API, backed by Android SharedPreferences. Its
 * suspending setters store at once; called again with a resumed continuation (top bit of its label
 * set), they clear the bit and finish with the resumed result.
 */
package io.flutter.plugins.sharedpreferences;

import android.content.SharedPreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.SetEncodedStringListContinuation;
import unnamed.SetStringContinuation;

public final class SharedPreferencesAsyncApiRegistrar {
    public final SharedPreferences preferences;

    public SharedPreferencesAsyncApiRegistrar(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public Object setString(String key, String value, Object options, Continuation continuation) {
        if (continuation instanceof SetStringContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            resumed.label -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(resumed.result);
            return Unit.INSTANCE;
        }
        preferences.edit().putString(key, value).commit();
        return Unit.INSTANCE;
    }

    public Object setEncodedStringList(String key, String value, Object options, Continuation continuation) {
        if (continuation instanceof SetEncodedStringListContinuation resumed && (resumed.label & Integer.MIN_VALUE) != 0) {
            resumed.label -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(resumed.result);
            return Unit.INSTANCE;
        }
        preferences.edit().putString(key, value).commit();
        return Unit.INSTANCE;
    }
}
