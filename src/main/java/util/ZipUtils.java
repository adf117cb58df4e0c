/*
 * Streams each entry of an asset zip into a file under destDir, making folders as it goes. An
 * IOException stops the unpacking and leaves what was already written.
 */
package util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Unpacks the asset zip into destDir, keeping its folders.
     */
    public static void unzipAsset(Context context, String assetName, String destDir) throws IOException {
        File root = new File(destDir);
        try (InputStream in = context.getAssets().open(assetName); ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Entry names are taken as paths relative to destDir, so "a/b.txt" lands in
                // destDir/a/b.txt.
                File target = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can come without its folder entry before it, so the parent is made
                // here too; an existing file is overwritten.
                target.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
