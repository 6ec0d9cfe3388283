/*
 * Robolectric tests of the colour wheel renderers, run in native graphics mode so that pixels are
 * really painted. One test checks that each point the HSV renderer records carries the colour
 * actually drawn at its coordinates, and that a redraw keeps the point count. The other checks,
 * for both renderers, that a draw with fewer rings replaces the earlier points instead of adding
 * to them.
 */
package app.colorwheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import points.ColorPoint;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorWheelTest {

    /** The picker reads the colour under a touch from the points: each must match its pixel. */
    @Test
    public void eachPointHoldsTheColourDrawnThere() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The renderer draws through the state it exposes, so the canvas and ring settings go onto
        // that state before draw is called.
        WheelRenderer renderer = new HsvWheelRenderer();
        WheelState state = renderer.getState();
        state.canvas = new Canvas(bitmap);
        state.ringCount = 6;
        state.maxDistance = 130;
        state.circleRadius = 14;
        state.margin = 1;
        renderer.draw();
        // The drawn wheel is saved as target/colorwheel.png so it can be looked at. mkdirs lets
        // the write succeed when target does not exist yet.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/colorwheel.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int count = renderer.getPoints().size();
        assertTrue(count > 20);
        for (ColorPoint point : renderer.getPoints()) {
            // The point's coordinates are cast to int, so each colour is checked at the pixel that
            // contains the point. A tolerance of 2 per channel allows for rounding in drawing.
            int expected = Color.HSVToColor(point.hsv), actual = bitmap.getPixel((int) point.x, (int) point.y);
            assertEquals(Color.red(expected), Color.red(actual), 2);
            assertEquals(Color.green(expected), Color.green(actual), 2);
            assertEquals(Color.blue(expected), Color.blue(actual), 2);
        }
        // A second draw with the same settings must give the same count. This fails if draw
        // appends to the point list instead of rebuilding it.
        renderer.draw();
        assertEquals(count, renderer.getPoints().size());
    }

    /** A draw of fewer rings than the last leaves no point of the earlier draw. */
    @Test
    public void aSmallerDrawKeepsOnlyItsOwnPoints() {
        // Both renderer kinds share the WheelRenderer type, so the same shrinking check runs on
        // each.
        for (WheelRenderer renderer : new WheelRenderer[]{new HsvWheelRenderer(), new RingWheelRenderer()}) {
            WheelState state = renderer.getState();
            state.canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
            state.ringCount = 6;
            state.maxDistance = 130;
            state.circleRadius = 14;
            renderer.draw();
            int count = renderer.getPoints().size();
            state.ringCount = 2;
            renderer.draw();
            assertTrue(renderer.getPoints().size() < count);
        }
    }
}
