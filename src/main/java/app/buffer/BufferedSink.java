/*
 * Declares a closeable, flushable byte destination that takes bytes from a Buffer and exposes a
 * Timeout.
 */
package app.buffer;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface BufferedSink extends Closeable, Flushable {

    Timeout timeout();

    @Override void close() throws IOException;

    @Override void flush() throws IOException;

    void write(Buffer source, long byteCount) throws IOException;
}
