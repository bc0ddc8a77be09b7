package com.braletor.crashcollectlib.utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static boolean isDirectory(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that fails to close
        }
    }
}
