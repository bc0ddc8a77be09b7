/*
 * Tests whether a path names an existing regular file; null and directories give false.
 */
package com.game.officialad.utils;

import java.io.File;

public class GCFileUtil {
    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }
}
