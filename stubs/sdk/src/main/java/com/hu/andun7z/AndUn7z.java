// Stand-in for AndUn7z (a native 7z extractor), which no registry serves: extracts a 7z archive,
// handing on to Apache Commons Compress.
package com.hu.andun7z;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

public class AndUn7z {
    private AndUn7z() {
    }

    /** Extracts every entry of the archive under outPath; false when the archive can't be read. */
    public static boolean extract7z(String filePath, String outPath) {
        File target = new File(outPath);
        try (SevenZFile archive = new SevenZFile(new File(filePath))) {
            String root = target.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = archive.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
