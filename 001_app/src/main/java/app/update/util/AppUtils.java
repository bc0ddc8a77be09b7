package app.update.util;

import android.util.Log;

/**
 * Log helpers of the update check.
 */
public final class AppUtils {
    public static final String tag = "UpdateManager";

    private AppUtils() {
    }

    public static void log(String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
