package app.download.util;

import android.app.Application;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

/**
 * The application, the download folder and the log of the downloader.
 */
public final class AppUtils {
    private static final String TAG = "Downloader";

    /** Folder that holds the downloaded packages: the app's private files folder. */
    public static final String storagePath = getApplication().getFilesDir().getAbsolutePath();

    private AppUtils() {
    }

    public static Application getApplication() {
        return Utils.getApp();
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
