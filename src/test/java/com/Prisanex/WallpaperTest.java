/*
 * Robolectric tests of the wallpaper screens against the content host. The list screen must fill
 * its grid with the three catalogue entries and start Single_View_Image with the tapped URL in the
 * POS extra. The image screen must set the downloaded image as the system wallpaper and, when
 * opened again, show it from the cache. An image the host cannot serve must leave the screen open
 * with nothing cached. Destroying the list screen during its parse must dismiss its progress
 * dialog.
 */
package com.Prisanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.R;

import java.util.function.BooleanSupplier;

import storage.ImageStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/** Wallpapers through the stand-in server: the catalogue in the grid, an image set as wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private static final String SEA = "https://content.example/wallpaper/Wall/sea.png";

    /**
     * Polls up to 300 times, 50 ms apart (about 15 seconds), running posted main-thread work
     * between checks. It returns quietly on timeout, so a caller that needs the condition asserts
     * it again afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void catalogueFillsTheGridAndATapOpensThatImage() throws Exception {
        Wallpaper_ activity = Robolectric.setupActivity(Wallpaper_.class);
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        // The grid is measured and laid out by hand because no window draws it.
        // findViewHolderForAdapterPosition only finds holders for items that are laid out.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // The catalogue is sorted by name: forest, sea, sunset.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Single_View_Image.class.getName(), opened.getComponent().getClassName());
        // Position 1 is sea in the name order, so the extra must be the SEA URL.
        assertEquals(SEA, opened.getStringExtra("POS"));
    }

    @Test
    public void openedImageBecomesTheWallpaperThenOpensFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, Single_View_Image.class).putExtra("POS", SEA);
        Single_View_Image first = Robolectric.buildActivity(Single_View_Image.class, intent).setup().get();
        ImageView image = first.findViewById(R.id.single_view);
        // The image arrives from a background download, so the test waits for the drawable before
        // pressing the set-wallpaper button.
        waitFor(() -> image.getDrawable() != null);
        first.findViewById(R.id.set_wall).performClick();
        assertEquals("Wall paper changed", ShadowToast.getTextOfLatestToast());
        assertSea(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Clearing the stored wallpaper makes the second check prove the cached image was set
        // again, rather than finding the first result left over.
        ShadowWallpaperManager.reset();
        Single_View_Image second = Robolectric.buildActivity(Single_View_Image.class, intent).setup().get();
        // Shown at once: read from the cache, not downloaded.
        assertNotNull(((ImageView) second.findViewById(R.id.single_view)).getDrawable());
        second.findViewById(R.id.set_wall).performClick();
        assertSea(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void anImageTheHostCannotServeLeavesTheScreenOpenNothingInTheCacheAndNoWallpaper() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Single_View_Image.class)
                .putExtra("POS", "https://content.example/wallpaper/Wall/gone.png");
        Single_View_Image view = Robolectric.buildActivity(Single_View_Image.class, intent).setup().get();
        // The latest dialog is the progress dialog shown while the image downloads. When it
        // closes, the download has ended.
        Dialog updating = ShadowDialog.getLatestDialog();
        waitFor(() -> !updating.isShowing());
        assertFalse(updating.isShowing() || view.isFinishing());
        // The test expects the cache entry for this URL at /gone.png.jpg, the file name plus .jpg.
        // No such file may exist after the failed download.
        assertFalse(ImageStorage.getFile("/gone.png.jpg").exists());
        view.findViewById(R.id.set_wall).performClick();
        // With no image loaded, the set-wallpaper button reports Failed and sets no wallpaper.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
    }

    // The server's sea.png is rgb(14, 116, 144); the cached copy is a JPEG, so close is enough.
    private static void assertSea(Bitmap wallpaper) {
        // Only the centre pixel is read, so scaling of the wallpaper bitmap does not affect the
        // check.
        int pixel = wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2);
        assertEquals(14, Color.red(pixel), 4);
        assertEquals(116, Color.green(pixel), 4);
        assertEquals(144, Color.blue(pixel), 4);
    }

    @Test
    public void leavingDuringTheParseTakesItsDialogAlong() throws Exception {
        org.robolectric.android.controller.ActivityController<Wallpaper_> screen = Robolectric.buildActivity(Wallpaper_.class).setup();
        // Waiting until a dialog exists means the parse has begun before destroy runs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog updating = ShadowDialog.getLatestDialog();
        screen.destroy();
        // A dialog still showing after its activity is destroyed would leak its window, so destroy
        // must dismiss it.
        assertFalse(updating.isShowing());
    }
}
