// Stand-in for okio's ByteString: an immutable run of bytes, the base of SegmentedByteString.
package app.buffer;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class ByteString {
  final byte[] data;
  transient int hash;

  public ByteString(byte[] data) {
    this.data = data;
  }

  public String utf8() {
    return new String(data, Util.UTF_8);
  }

  public String base64() {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  public String hex() {
    StringBuilder sb = new StringBuilder(data.length * 2);
    for (byte b : data) {
      sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
    }
    return sb.toString();
  }

  public ByteString md5() {
    return digest("MD5");
  }

  public ByteString sha256() {
    return digest("SHA-256");
  }

  private ByteString digest(String algorithm) {
    try {
      return new ByteString(MessageDigest.getInstance(algorithm).digest(data));
    } catch (NoSuchAlgorithmException e) {
      throw new AssertionError(e);
    }
  }

  public ByteString toAsciiLowercase() {
    return shiftCase('A', 'Z', 'a' - 'A');
  }

  public ByteString toAsciiUppercase() {
    return shiftCase('a', 'z', 'A' - 'a');
  }

  private ByteString shiftCase(char from, char to, int shift) {
    byte[] result = data.clone();
    for (int i = 0; i < result.length; i++) {
      if (result[i] >= from && result[i] <= to) result[i] += shift;
    }
    return new ByteString(result);
  }

  public ByteString substring(int beginIndex, int endIndex) {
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
