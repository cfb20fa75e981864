/*
 * Stand-in for the Flutter embedding's binary messenger: keeps channel name -> handler, and lets a
 * caller playing the Dart side send a method call to a named channel.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class o61 {
    public final Map<String, GattOwner> handlers = new ConcurrentHashMap<>();

    public void send(String channel, u60 call, ResultCallback result) {
        GattOwner handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.handleCall(call, result);
        }
    }
}
