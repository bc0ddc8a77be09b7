package app.common;

import android.util.Log;

/**
 * Marks a tagged request as handled in the log.
 */
public final class TagUtil {
    private TagUtil() {
    }

    public static void handle(String tag) {
        Log.i(tag, "handled");
    }
}
