package app.common.io.file;

import java.io.File;

/**
 * File checks of the installer hand-off.
 */
public final class FileChecker {
    private FileChecker() {
    }

    /** True for an existing regular file. */
    public static boolean isFileExists(File file) {
        return file != null && file.isFile();
    }
}
