package fileutil;

import java.io.File;

/**
 * Folder names for the album.
 */
public final class FolderNameUtils {

    private FolderNameUtils() {
    }

    /** The name of the folder itself, or of the folder holding the file. */
    public static String getFolderName(String path) {
        File file = new File(path);
        File folder = file.isFile() ? file.getParentFile() : file;
        return folder == null ? "" : folder.getName();
    }
}
