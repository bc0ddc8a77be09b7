package app.core.base.utils;

import java.io.File;

/**
 * File helpers of the downloader.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Free bytes on the volume that holds the path (its nearest existing parent). */
    public static long getFreeSpace(String path) {
        File file = new File(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? 0L : file.getUsableSpace();
    }

    /** Deletes the file, or the directory with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
