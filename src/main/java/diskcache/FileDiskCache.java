package diskcache;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Disk cache that adds no behaviour to {@link BaseDiskCache}.
 */
public class FileDiskCache extends BaseDiskCache {

    public FileDiskCache(File dir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        // Arguments pass through unchanged, so BaseDiskCache's null rules apply here.
        super(dir, reserveCacheDir, fileNameGenerator);
    }
}
