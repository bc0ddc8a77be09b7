package com.game.officialad.utils;

import java.io.File;

/**
 * Whether a file can be written at the path; its folder is made when missing.
 */
public class PathUtil {
    public static boolean canWrite(String path) {
        File dir = new File(path).getParentFile();
        if (dir == null) {
            return false;
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        return dir.canWrite();
    }
}
