/*
 * Shared helpers: message joins, the string tail of generated toString methods, and the encoder
 * registry that the encoders' class initializers fill.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class RegistryUtil {
    /**
     * Synchronized because class initializers running on different threads may add at once; each
     * register call appends, so duplicates are kept.
     */
    public static final List<Map> REGISTERED = Collections.synchronizedList(new ArrayList<>());

    public static String format(String head, String value, String tail) {
        return head + value + tail;
    }

    /**
     * For example format(5, "n=") gives "n=5".
     */
    public static String format(int value, String head) {
        return head + value;
    }

    /**
     * A builder holding "Foo(id=" with 3 and ")" gives "Foo(id=3)".
     */
    public static String finish(StringBuilder sb, int value, String tail) {
        sb.append(value);
        sb.append(tail);
        return sb.toString();
    }

    public static Map primitiveBinding(Class type, TypeHandler handler) {
        // singletonMap gives an immutable one-entry map from the type to its handler.
        return Collections.singletonMap(type, handler);
    }

    public static Map objectBinding(Class type, ObjectHandler handler) {
        return Collections.singletonMap(type, handler);
    }

    /**
     * Returns its argument so the call can sit inline in a static field initializer.
     */
    public static Map register(Map properties) {
        REGISTERED.add(properties);
        return properties;
    }

    public static EncodingException unsupported(Object value) {
        // The message names the runtime class of the value, or says null for a null value.
        return new EncodingException("No encoder for " + (value == null ? "null" : value.getClass().getName()));
    }
}
