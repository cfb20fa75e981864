/*
 * Failure reporting for the channel code: error fails a step with an unchecked exception, log fails
 * an I/O step with an IOException, both carrying the message that the caller answers with.
 */
package unnamed;

import java.io.IOException;

public final class Logger {
    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void log(String message) throws IOException {
        throw new IOException(message);
    }
}
