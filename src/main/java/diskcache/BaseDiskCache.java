package diskcache;

import android.graphics.Bitmap;

import java.io.File;

import cache.DiskCache;
import naming.FileNameGenerator;

/**
 * Base disk cache implementation<br />
 */
public abstract class BaseDiskCache implements DiskCache {

    /**
     * Default value for bitmap compression format
     */
    public static final Bitmap.CompressFormat defaultFormat = Bitmap.CompressFormat.PNG;

    /**
     * Base disk cache constructor
     *
     * @param cacheDir          Directory for file caching. Must not be null.
     * @param reserveCacheDir   Reserve directory for file caching.
     * @param fileNameGenerator Name generator for cached files. Must not be null.
     */
    public BaseDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        // Both checks run before anything else, so a bad argument fails at construction.
        // reserveCacheDir is never checked and may be null.
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        // The file name generator must be non-null.
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }
    }
}
