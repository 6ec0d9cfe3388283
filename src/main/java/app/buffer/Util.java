/*
 * Gathers static helpers for the buffer package: a UTF-8 charset, byte range comparison, bounds
 * checking, byte order reversal and rethrowing a Throwable without declaring it.
 */
package app.buffer;

import java.nio.charset.Charset;

final class Util {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Does no bounds checks of its own; callers validate both ranges first.
     */
    public static boolean arrayRangeEquals(
            byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The bitwise or is negative when either value is, and comparing size - offset avoids the
        // overflow that offset + byteCount could cause.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    public static int reverseBytes(int i) {
        // Swaps byte order, so 0x11223344 becomes 0x44332211.
        return ((i & 0xff) << 24)
                | ((i & 0xff00) << 8)
                | ((i & 0xff0000) >>> 8)
                | ((i & 0xff000000) >>> 24);
    }

    public static short reverseBytes(short s) {
        int i = s & 0xffff;
        return (short) (((i & 0xff) << 8) | ((i & 0xff00) >>> 8));
    }


    public static void sneakyRethrow(final Throwable t) {
        Util.<RuntimeException>throwUnchecked(t);
    }

    /**
     * The cast to T is erased at runtime, so any Throwable, checked or not, leaves without being
     * declared.
     */
    private static<T extends Throwable> void throwUnchecked(Throwable t) throws T {
        throw (T) t;
    }

}
