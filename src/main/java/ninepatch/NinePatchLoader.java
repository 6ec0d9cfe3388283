package ninepatch;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes a NinePatchDrawable of a decoded .9.png bitmap. A compiled image brings its chunk; an image
 * as drawn still has the one-pixel border whose black marks give the stretch areas (top and left)
 * and the content padding (bottom and right), and that border is turned into the chunk here.
 */
public class NinePatchLoader {

    private static final int BLACK = 0xFF000000;
    /**
     * Chunk colour value meaning "no single colour": the region is drawn from the bitmap.
     */
    private static final int NO_COLOR = 0x00000001;

    public static NinePatchDrawable create(Resources res, Bitmap bitmap, String srcName) {
        byte[] chunk = bitmap.getNinePatchChunk();
        Rect padding = new Rect();
        if (chunk != null) {
            // Read in native byte order, the same order chunk() writes in.
            ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
            // The header is 4 count bytes and two offset ints, then padding left, right, top,
            // bottom at bytes 12, 16, 20 and 24. Rect.set takes left, top, right, bottom, hence
            // the order 12, 20, 16, 24.
            padding.set(buffer.getInt(12), buffer.getInt(20), buffer.getInt(16), buffer.getInt(24));
            return new NinePatchDrawable(res, bitmap, chunk, padding, srcName);
        }
        // No chunk: the bitmap still has its one-pixel border, which is read here.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] top = new int[width];
        int[] bottom = new int[width];
        int[] left = new int[height];
        int[] right = new int[height];
        bitmap.getPixels(top, 0, width, 0, 0, width, 1);
        bitmap.getPixels(bottom, 0, width, 0, height - 1, width, 1);
        // A stride of 1 puts the column's pixels in consecutive entries, the same as a row.
        bitmap.getPixels(left, 0, 1, 0, 0, 1, height);
        bitmap.getPixels(right, 0, 1, width - 1, 0, 1, height);
        int[] xDivs = blackRuns(top);
        int[] yDivs = blackRuns(left);
        int[] xPadding = blackRuns(bottom);
        int[] yPadding = blackRuns(right);
        if (xPadding.length > 0) {
            padding.left = xPadding[0];
            // Runs are counted in content pixels, so the right padding is the content width minus
            // the run's end. For example, width 12 (content 10) with bottom marks ending at 8
            // gives 12 - 2 - 8 = 2.
            padding.right = width - 2 - xPadding[xPadding.length - 1];
        }
        if (yPadding.length > 0) {
            padding.top = yPadding[0];
            padding.bottom = height - 2 - yPadding[yPadding.length - 1];
        }
        // The border is cut away. The divs and padding are already in content coordinates, which
        // is why blackRuns counts from the first inner pixel.
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
        return new NinePatchDrawable(res, content, chunk(xDivs, yDivs, padding), padding, srcName);
    }

    /**
     * Start and end (exclusive) of each run of black pixels between the two corner pixels, counted
     * from the first pixel inside the border.
     */
    private static int[] blackRuns(int[] line) {
        int[] runs = new int[line.length];
        int count = 0;
        // The loop covers only the inner pixels; the two corner pixels are never read as marks.
        for (int i = 1; i < line.length - 1; i++) {
            boolean black = line[i] == BLACK;
            // The i > 1 test keeps the corner pixel from counting as black, so a run that starts
            // on the first inner pixel opens at 0.
            boolean wasBlack = line[i - 1] == BLACK && i > 1;
            if (black != wasBlack) {
                // Each change between black and not black records a boundary in content
                // coordinates. For example, black at indices 3..5 of a 12-pixel line gives
                // boundaries 2 and 5.
                runs[count++] = i - 1;
            }
        }
        // An odd count means the last run reached the last inner pixel, so it is closed at the
        // content length.
        if (count % 2 == 1) {
            runs[count++] = line.length - 2;
        }
        int[] result = new int[count];
        System.arraycopy(runs, 0, result, 0, count);
        return result;
    }

    /**
     * The serialized Res_png_9patch: counts, offsets, padding, the divs, then one colour a region.
     */
    private static byte[] chunk(int[] xDivs, int[] yDivs, Rect padding) {
        // n divs split an axis into n + 1 parts, so each region gets one colour. For example, 2
        // x-divs and 2 y-divs give 3 * 3 = 9.
        int colors = (xDivs.length + 1) * (yDivs.length + 1);
        // A 32-byte header, then 4 bytes for each div and each colour.
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + colors))
                .order(ByteOrder.nativeOrder());
        // The three counts are stored as single bytes.
        buffer.put((byte) 1).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) colors);
        // The x-divs start right after the 32-byte header, and the y-divs follow them.
        buffer.putInt(32).putInt(32 + 4 * xDivs.length);
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        // The colours start after both div lists.
        buffer.putInt(32 + 4 * (xDivs.length + yDivs.length));
        for (int div : xDivs) {
            buffer.putInt(div);
        }
        for (int div : yDivs) {
            buffer.putInt(div);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(NO_COLOR);
        }
        // The buffer was allocated at exactly the chunk's size, so its whole array is the chunk.
        return buffer.array();
    }
}
