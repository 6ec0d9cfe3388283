// Stand-in for okio's Buffer: the circular list of segments that SegmentedByteString reads and fills.
package app.buffer;

public final class Buffer {
  Segment head;
  long size;
}
