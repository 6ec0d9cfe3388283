/*
 * Represents a byte string whose bytes stay in the data arrays of a Buffer's segments instead of
 * being copied into one array. The constructor walks the buffer's segment list twice: once to
 * count the segments covering the first byteCount bytes, then to record each segment's array, its
 * cumulative end offset and its start position. Byte lookups and range comparisons map a logical
 * position to a segment by binary search over those end offsets. Text conversion, digests, case
 * changes and substring first copy everything into a flat ByteString and delegate to it.
 */
package app.buffer;

import java.util.Arrays;

final class SegmentedByteString extends ByteString {
  /**
   * One entry per covering segment; each is the segment's whole data array, so valid bytes begin
   * at the recorded start position, not at index zero.
   */
  final transient byte[][] segments;
  /**
   * Two halves of segments.length entries: the first holds each segment's cumulative end offset in
   * this string, the second its start index in its data array; segments of 3 and 5 bytes starting
   * at 2 and 0 give [3, 8, 2, 0].
   */
  final transient int[] directory;

  SegmentedByteString(Buffer buffer, int byteCount) {
    // No flat array is kept here; the bytes are read from the segment arrays.
    super(null);

    // Walk through the buffer to count how many segments we'll need.
    Util.checkOffsetAndCount(buffer.size, 0, byteCount);
    int offset = 0;
    int segmentCount = 0;
    // The loop stops once byteCount bytes are covered, so later segments are left out; a byteCount
    // above buffer.size was rejected by the check above.
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      if (s.limit == s.pos) {
        throw new AssertionError("s.limit == s.pos"); // Empty segment.
      }
      offset += s.limit - s.pos;
      segmentCount++;
    }

    // Walk through the buffer again to assign segments and build the directory.
    this.segments = new byte[segmentCount][];
    this.directory = new int[segmentCount * 2];
    offset = 0;
    int segmentIndex = 0;
    for (Segment s = buffer.head; offset < byteCount; s = s.next) {
      segments[segmentIndex] = s.data;
      offset += s.limit - s.pos;
      if (offset > byteCount) {
        // Despite sharing more bytes, only report having up to byteCount.
        offset = byteCount;
      }
      // With byteCount 6 and segments of 3 and 5 bytes, the recorded ends are 3, then 8 clamped to
      // 6.
      directory[segmentIndex] = offset;
      directory[segments.length + segmentIndex] = s.pos;
      // Flags the buffer's segment as shared because this string now refers to its data array.
      s.shared = true;
      segmentIndex++;
    }
  }

  /**
   * Searches the end offsets for pos + 1: a hit is the segment, and a miss gives the insertion
   * point through ~i; with ends [3, 8], pos 2 hits index 0, while pos 3 searches 4, misses and
   * yields 1.
   */
  private int segmentIndex(int pos) {
    int i = Arrays.binarySearch(directory, 0, segments.length, pos + 1);
    return i >= 0 ? i : ~i;
  }

  /**
   * Copies all bytes into one flat ByteString so the delegating methods below can reuse its code.
   */
  private ByteString toByteString() {
    return new ByteString(toByteArray());
  }

  @Override
  public String base64() {
    return toByteString().base64();
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (o instanceof ByteString) {
      ByteString that = (ByteString) o;
      // Any ByteString with the same size and bytes matches, whether flat or segmented.
      return that.size() == size() && rangeEquals(0, that, 0, size());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = hash;
    // Zero means not yet computed, so the result is cached after the first call; a string whose
    // real hash is zero is recomputed on each call.
    if (result != 0) return result;

    int c = 1;
    for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
      byte[] segment = segments[s];
      int segmentPos = directory[segmentsLength + s]; // Index into segment of the segment's start.
      int segmentLimit = directory[s];
      // limit is the start position plus this segment's byte count, its end offset minus the
      // previous segment's end offset.
      int i = segmentPos, limit = segmentPos + segmentLimit - (s == 0 ? 0 : directory[s - 1]);
      while (i < limit) {
        // Same 31-based sum starting from 1 as Arrays.hashCode over all bytes in order.
        c = 31 * c + segment[i++];
      }
    }
    hash = c;
    return c;
  }

  @Override
  public byte getByte(int pos) {
    Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);
    int segment = segmentIndex(pos);
    int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
    int segmentPos = directory[segments.length + segment];
    // With ends [3, 8] and starts [2, 0], pos 5 lies in segment 1 at logical offset 3, so
    // segments[1][2] is read.
    return segments[segment][pos - segmentOffset + segmentPos];
  }

  @Override
  public String hex() {
    return toByteString().hex();
  }

  @Override byte[] internalArray() {
    return toByteArray();
  }

  @Override public ByteString toAsciiLowercase() {
    return toByteString().toAsciiLowercase();
  }

  @Override
  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    // A negative offset or a range running past the end compares unequal instead of throwing.
    if (offset < 0 || offset > size() - byteCount) return false;

    int segmentIndex = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
      // Evaluates to this segment's cumulative end offset.
      int segmentLimit = directory[segmentIndex] - segmentOffset + segmentOffset;
      // Compares at most what remains of the current segment, then the loop moves on to the next
      // segment.
      int segmentBytesToRead = Math.min(byteCount, segmentLimit - offset);
      int segmentPos = directory[segments.length + segmentIndex];
      int segmentOffsetInSegment = offset - segmentOffset;
      // Hands other this segment's array with the index that matches the logical offset.
      if (!other.rangeEquals(otherOffset, segments[segmentIndex], segmentPos + segmentOffsetInSegment, segmentBytesToRead)) {
        return false;
      }

      offset += segmentBytesToRead;
      otherOffset += segmentBytesToRead;
      byteCount -= segmentBytesToRead;

      segmentIndex++;
    }

    return true;
  }

  @Override
  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    // Both ranges are checked up front, so the loop indexes both arrays without further bounds
    // tests.
    if (offset < 0 || offset > size() - byteCount
        || otherOffset < 0 || otherOffset > other.length - byteCount) {
      return false;
    }

    int segmentIndex = segmentIndex(offset);
    while (byteCount > 0) {
      int segmentOffset = segmentIndex == 0 ? 0 : directory[segmentIndex - 1];
      int segmentLimit = directory[segmentIndex] - segmentOffset + segmentOffset;
      int segmentBytesToRead = Math.min(byteCount, segmentLimit - offset);
      int segmentPos = directory[segments.length + segmentIndex];
      int segmentOffsetInSegment = offset - segmentOffset;
      if (!Util.arrayRangeEquals(segments[segmentIndex], segmentPos + segmentOffsetInSegment,
          other, otherOffset, segmentBytesToRead)) {
        return false;
      }

      offset += segmentBytesToRead;
      otherOffset += segmentBytesToRead;
      byteCount -= segmentBytesToRead;

      segmentIndex++;
    }

    return true;
  }

  @Override public ByteString toAsciiUppercase() {
    return toByteString().toAsciiUppercase();
  }

  @Override public ByteString md5() {
    return toByteString().md5();
  }

  @Override public ByteString sha256() {
    return toByteString().sha256();
  }

  @Override
  public int size() {
    // The last end offset is the total size, which the constructor clamped to byteCount.
    return directory[segments.length - 1];
  }

  @Override
  public ByteString substring(int beginIndex, int endIndex) {
    return toByteString().substring(beginIndex, endIndex);
  }

  @Override
  public String toString() {
    return toByteString().toString();
  }

  @Override
  public byte[] toByteArray() {
    byte[] result = new byte[directory[segments.length - 1]];
    int c = 0;
    for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
      int segmentOffset = directory[segmentsLength + s];
      int nextSegmentOffset = directory[s];
      // c is both the output position and the previous end offset, so this difference is the
      // segment's byte count.
      int segmentSize = nextSegmentOffset - c;
      System.arraycopy(segments[s], segmentOffset, result, c, segmentSize);
      c = nextSegmentOffset;
    }
    return result;
  }

  @Override
  public String utf8() {
    return toByteString().utf8();
  }

  @Override
  void writeTo(Buffer buffer) {
    int offset = 0;
    for (int s = 0, segmentsLength = segments.length; s < segmentsLength; s++) {
      int pos = directory[segmentsLength + s];
      int limit = directory[s];
      int byteCount = limit - offset;
      // The new Segment reuses the data array, marked shared and not owner, so appending copies no
      // bytes.
      Segment segment = new Segment(segments[s], pos, pos + byteCount,
          true /* shared */, false /* owner */);
      // An empty buffer becomes a one-node circular list; otherwise the segment is pushed after
      // the current tail, head.prev.
      if (buffer.head == null) {
        buffer.head = segment.prev = segment.next = segment;
      } else {
        buffer.head.prev.push(segment);
      }
      offset = limit;
    }
    // After the loop, offset equals the last end offset, the total number of bytes appended.
    buffer.size += offset;
  }
}
