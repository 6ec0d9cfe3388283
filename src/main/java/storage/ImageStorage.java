package storage;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The cache folder of the downloaded wallpapers (Pictures/PhotoKeyboard): the image of a name is
 * kept as "/" + name + ".jpg".
 */
public class ImageStorage {

    private static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoKeyboard");
    }

    public static boolean exists(String name) {
        // Uses the same name-to-file rule as saveBitmap, so this finds what saveBitmap wrote.
        return getFile("/" + name + ".jpg").exists();
    }

    // The path is relative to the cache folder and starts with "/".
    public static File getFile(String path) {
        return new File(folder() + path);
    }

    // No bitmap (a failed download) writes no file, so the next open downloads again.
    public static void saveBitmap(Bitmap bitmap, String name) {
        if (bitmap == null) return;
        // The folder must exist before the stream opens, or the open fails.
        folder().mkdirs();
        try (FileOutputStream out = new FileOutputStream(getFile("/" + name + ".jpg"))) {
            // Saved as JPEG at quality 90, so a cached image can differ slightly from the
            // downloaded one.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
