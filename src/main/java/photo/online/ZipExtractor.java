/*
 * Unpacks a zip archive into a directory, streaming each entry and stopping at the first one whose
 * canonical path falls outside the target. The constructor creates the base directory before unzip
 * writes into it.
 */
package photo.online;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    private String baseDir;

    public ZipExtractor(String zipPath, String baseDir) {
        this.baseDir = baseDir;
        // An empty subpath makes the base directory itself.
        createDirectory("");
    }

    private void createDirectory(String subPath) {
        File file = new File(this.baseDir + subPath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Fails when the resolved path is neither the target itself nor something beneath it, for
     * example when ".." in an entry name climbs out.
     */
    private void checkPathTraversal(File file, String targetDir) throws Exception {
        String canonicalPath = new File(targetDir).getCanonicalPath();
        String canonicalPath2 = file.getCanonicalPath();
        if (!canonicalPath2.equals(canonicalPath) && !canonicalPath2.startsWith(canonicalPath + File.separator)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", new Object[]{canonicalPath2}));
        }
    }

    public void unzip(String targetDir, String zipPath) throws IOException {
        try (FileInputStream fileInputStream = new FileInputStream(zipPath);
             ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream))) {
            byte[] buffer = new byte[1024];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                // The entry name is joined to targetDir by string concatenation, so targetDir must
                // end with a separator.
                File file = new File(targetDir + name);
                // Extraction stops at the first entry outside the target.
                try {
                    checkPathTraversal(file, targetDir);
                } catch (Exception traversal) {
                    traversal.printStackTrace();
                    return;
                }
                // Directory entries only create folders; file entries are copied into the file in
                // 1024-byte chunks.
                if (nextEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                    zipInputStream.closeEntry();
                }
            }
        } catch (IOException e) {
            // Read and write errors are logged and passed on, so the caller reports no success;
            // entries written before the error stay on disk.
            e.printStackTrace();
            throw e;
        }
    }
}
