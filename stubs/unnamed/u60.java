/*
 * Stand-in for the Flutter embedding's MethodCall: i is the method name, t reads an argument.
 */
package unnamed;

import java.util.Map;

public final class u60 {
    public final Object i;
    public final Map<String, Object> arguments;

    public u60(String method, Map<String, Object> arguments) {
        this.i = method;
        this.arguments = arguments;
    }

    public Object t(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
