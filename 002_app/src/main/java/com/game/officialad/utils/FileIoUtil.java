/*
 * Reads and writes whole files as UTF-8 text, logging any IOException instead of throwing it.
 */
package com.game.officialad.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Whole small text files.
 */
public class FileIoUtil {

    /**
     * "" when the file cannot be read.
     */
    public static String read(String path) {
        try {
            // Leading and trailing whitespace is trimmed, so a file holding "abc\n" reads as
            // "abc".
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            GCAdLogUtil.error(new Object[]{e});
            return "";
        }
    }

    public static void write(String path, String text) {
        try {
            // With no options, Files.write creates the file or replaces its whole content. A
            // failure is only logged.
            Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            GCAdLogUtil.error(new Object[]{e});
        }
    }
}
