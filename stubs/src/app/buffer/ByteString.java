// Stand-in for okio's ByteString under this package: an immutable run of bytes, the base of
// SegmentedByteString; the served okio encodes and hashes them.
package app.buffer;

import java.util.Arrays;

public class ByteString {
  final byte[] data;
  transient int hash;

  public ByteString(byte[] data) {
    this.data = data;
  }

  public String utf8() {
    return asOkio().utf8();
  }

  public String base64() {
    return asOkio().base64();
  }

  public String hex() {
    return asOkio().hex();
  }

  public ByteString md5() {
    return new ByteString(asOkio().md5().toByteArray());
  }

  public ByteString sha256() {
    return new ByteString(asOkio().sha256().toByteArray());
  }

  public ByteString toAsciiLowercase() {
    return new ByteString(asOkio().toAsciiLowercase().toByteArray());
  }

  public ByteString toAsciiUppercase() {
    return new ByteString(asOkio().toAsciiUppercase().toByteArray());
  }

  /** The same bytes as the served okio's ByteString, which does the encoding and hashing. */
  private okio.ByteString asOkio() {
    return okio.ByteString.of(data);
  }

  public ByteString substring(int beginIndex, int endIndex) {
    // An endIndex past the end pads with zeros here, where okio throws; okio also returns this
    // itself for the whole range instead of copying.
    return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
  }

  public byte getByte(int pos) {
    return data[pos];
  }

  public int size() {
    return data.length;
  }

  public byte[] toByteArray() {
    return data.clone();
  }

  byte[] internalArray() {
    return data;
  }

  /** Appends these bytes to buffer as one shared segment, without copying them. */
  void writeTo(Buffer buffer) {
    Segment segment = new Segment(data, 0, data.length, true, false);
    if (buffer.head == null) {
      buffer.head = segment.prev = segment.next = segment;
    } else {
      buffer.head.prev.push(segment);
    }
    buffer.size += data.length;
  }

  public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
    return other.rangeEquals(otherOffset, data, offset, byteCount);
  }

  public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
    return offset >= 0 && offset <= data.length - byteCount
        && otherOffset >= 0 && otherOffset <= other.length - byteCount
        && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
  }

  @Override public boolean equals(Object o) {
    return o == this || o instanceof ByteString && ((ByteString) o).size() == data.length
        && ((ByteString) o).rangeEquals(0, data, 0, data.length);
  }

  @Override public int hashCode() {
    return hash != 0 ? hash : (hash = Arrays.hashCode(data));
  }

  @Override public String toString() {
    return "[size=" + data.length + " hex=" + hex() + "]";
  }
}
