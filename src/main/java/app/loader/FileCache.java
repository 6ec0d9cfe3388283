/*
 * Makes sure a "LazyList" directory exists under the app's storage directory whatever the external
 * storage state; mkdirs also creates missing parent directories.
 */
package app.loader;

import android.content.Context;

import java.io.File;

import easy.smarttools.font.emoji.custom.keyboard.photokeyboard.AdFlags;

public class FileCache {

    private File cacheDir;

    public FileCache(Context context){
        // Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(AdFlags.getStorageDir(context), "LazyList");
        else
            cacheDir = new File(AdFlags.getStorageDir(context), "LazyList");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }
}
