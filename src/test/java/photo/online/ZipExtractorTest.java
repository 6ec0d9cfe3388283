/*
 * Builds small zips in a temporary folder and checks ZipExtractor.unzip. Entries must land under
 * the target with their bytes, extraction must stop at the first entry whose path leaves the
 * target, and a cut-off archive must raise IOException.
 */
package photo.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each file entry stores its own name in UTF-8, so reading a file back shows which entry it
     * came from. Names ending in "/" become directory entries with no data. The file is always
     * named theme.zip, so each test may call this only once.
     */
    private File zip(String... names) throws Exception {
        File zip = tmp.newFile("theme.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(name.getBytes("UTF-8"));
                }
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void unpacksEntriesUnderTheTarget() throws Exception {
        File zip = zip("theme0/", "theme0/top_bg.png");
        String target = tmp.getRoot() + "/themes/";
        // The target path and the zip path go to both the constructor and unzip.
        new ZipExtractor(zip.getPath(), target).unzip(target, zip.getPath());
        File file = new File(target, "theme0/top_bg.png");
        assertEquals("theme0/top_bg.png", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void stopsAtAnEntryOutsideTheTarget() throws Exception {
        // Order matters here: a.txt comes before the escaping entry and must be written, while
        // b.txt comes after it and must not.
        File zip = zip("a.txt", "../evil.txt", "b.txt");
        String target = tmp.getRoot() + "/themes/";
        new ZipExtractor(zip.getPath(), target).unzip(target, zip.getPath());
        assertTrue(new File(target, "a.txt").exists());
        // "../evil.txt" would resolve to the temporary root, one level above the target.
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertFalse(new File(target, "b.txt").exists());
    }

    @Test(expected = java.io.IOException.class)
    public void reportsATruncatedArchive() throws Exception {
        File zip = zip("theme0/top_bg.png");
        // A zip's local header takes 30 bytes plus the 17-byte name, 47 in all. Keeping only 50
        // bytes therefore cuts the archive inside its first entry's data.
        Files.write(zip.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(zip.toPath()), 50));
        String target = tmp.getRoot() + "/themes/";
        new ZipExtractor(zip.getPath(), target).unzip(target, zip.getPath());
    }
}
