// Stand-in for okio's Timeout, named by BufferedSink and Source (okio's own cannot be used here).
package app.buffer;

public class Timeout {
}
