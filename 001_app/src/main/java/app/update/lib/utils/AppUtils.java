package app.update.lib.utils;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

/**
 * The application, the download folder and the log of the update screens.
 */
public final class AppUtils {
    private static final String TAG = "UpdateActivity";

    /** Folder the update package is downloaded to: the downloader's folder. */
    public static final String downloadDir = app.download.util.AppUtils.storagePath;

    private AppUtils() {
    }

    public static Application getApp() {
        return app.download.util.AppUtils.getApplication();
    }

    /** The last path segment of the URL, or null when it has none. */
    public static String getFileName(String url) {
        return url == null ? null : Uri.parse(url).getLastPathSegment();
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
