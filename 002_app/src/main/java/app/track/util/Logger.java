/*
 * Error and info logging wrappers that add "_LOGGER" to the tag and do nothing while the shared
 * enabled flag is false.
 */
package app.track.util;

import android.util.Log;

public final class Logger {
    public static boolean enabled = true;

    public static void logError(String tag, String msg) {
        if (enabled) Log.e(tag + "_LOGGER", msg);
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) Log.i(tag + "_LOGGER", msg);
    }
}
