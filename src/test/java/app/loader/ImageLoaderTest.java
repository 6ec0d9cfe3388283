/*
 * Checks ImageLoader's two paths for one file. A first display loads the bitmap on the loader's
 * executor and posts it to the view. A second display of the same path takes the bitmap from
 * memory at once.
 */
package app.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    /** The downloaded theme's preview: a file shows in the view, then comes from the memory cache. */
    @Test
    public void showsAFileAndThenServesItFromTheCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "theme0.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(12, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoader loader = new ImageLoader(context, context.getFilesDir().getPath());
        ImageView first = new ImageView(context);
        loader.displayImage(file.getPath(), first);
        // Right after the call the view is still empty, which shows the decode runs on the
        // executor rather than inline.
        assertNull(first.getDrawable());
        // Shutting down and awaiting the executor makes the background load finish. Idling the
        // main looper then runs the posted step that sets the drawable.
        loader.executor.shutdown();
        loader.executor.awaitTermination(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shown = ((BitmapDrawable) first.getDrawable()).getBitmap();
        // Width 12 matches the 12 by 7 PNG written above.
        assertEquals(12, shown.getWidth());

        ImageView second = new ImageView(context);
        loader.displayImage(file.getPath(), second);
        // assertSame, not equals: the second view must get the very bitmap object from the cache,
        // with no new decode and no looper idle.
        assertSame(shown, ((BitmapDrawable) second.getDrawable()).getBitmap());
    }
}
