/*
 * Closes any number of Closeable objects in order, skipping nulls and swallowing IOException, so
 * one failed close does not stop the rest.
 */
package lib.common.base.util.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams without throwing.
 */
public final class CloseUtils {
    private CloseUtils() {
    }

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
