package diskcache;

import android.graphics.Bitmap;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Base disk cache implementation<br />
 */
public abstract class BaseDiskCache extends com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache
        implements DiskCache {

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
        super(cacheDir, reserveCacheDir, fileNameGenerator);
        // UIL's constructor above makes the same checks first; a bad argument fails at construction.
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
