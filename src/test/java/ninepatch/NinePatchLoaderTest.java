/*
 * Paints a raw .9.png in memory, including its one-pixel black border marks, and checks that
 * NinePatchLoader.create turns those marks into a NinePatchDrawable. Only the marked middle may
 * stretch, and the drawable must report the marked padding. Native graphics mode lets the drawing
 * produce real pixels that can be read back.
 */
package ninepatch;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NinePatchLoaderTest {

    @Test
    public void borderMarksBecomeStretchAreasAndPadding() {
        // a .9.png as drawn: 6x6 red with a green middle 2x2 that is marked to stretch (top and
        // left), content marked from 1 to 5 (bottom) and from 2 to 4 (right)
        Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The image itself fills pixels 1 to 6 of the 8x8 bitmap, and rows and columns 0 and 7
        // form the border.
        for (int y = 1; y < 7; y++) {
            for (int x = 1; x < 7; x++) {
                boolean middle = x >= 3 && x <= 4 && y >= 3 && y <= 4;
                source.setPixel(x, y, middle ? Color.GREEN : Color.RED);
            }
        }
        // The top and left marks at 3..4 cover exactly the green square, which makes it the
        // stretch area. Column 7 marks the vertical content rows.
        for (int i = 3; i <= 4; i++) {
            source.setPixel(i, 0, Color.BLACK);
            source.setPixel(0, i, Color.BLACK);
            source.setPixel(7, i, Color.BLACK);
        }
        // The bottom row marks the horizontal content from bitmap x 2 to 5.
        for (int i = 2; i <= 5; i++) {
            source.setPixel(i, 7, Color.BLACK);
        }

        NinePatchDrawable drawable = NinePatchLoader.create(RuntimeEnvironment.getApplication().getResources(),
                source, null);
        Bitmap drawn = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 60, 60);
        drawable.draw(new Canvas(drawn));

        // the two-pixel edges keep their size; only the middle grows
        assertEquals(Color.RED, drawn.getPixel(1, 1));
        assertEquals(Color.RED, drawn.getPixel(58, 30));
        // Stretched to 60 pixels, the middle spans 2 to 57, so both (10,10) and (50,50) fall
        // inside it. Meanwhile (1,1) and (58,30) stay in the two-pixel red edges.
        assertEquals(Color.GREEN, drawn.getPixel(10, 10));
        assertEquals(Color.GREEN, drawn.getPixel(50, 50));
        Rect padding = new Rect();
        drawable.getPadding(padding);
        // In image pixels, horizontal content runs 1..4 of 0..5, leaving 1 on the left and 1 on
        // the right. Vertical content runs 2..3, leaving 2 at the top and 2 at the bottom.
        assertEquals(new Rect(1, 2, 1, 2), padding);
    }
}
