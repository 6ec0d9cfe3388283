/*
 * Declares a closeable byte origin that reads into a Buffer and exposes a Timeout.
 */
package app.buffer;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {

    long read(Buffer sink, long byteCount) throws IOException;

    Timeout timeout();

    @Override void close() throws IOException;
}
