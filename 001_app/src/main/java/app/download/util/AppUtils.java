package app.download.util;

import android.app.Application;
import android.util.Log;

/**
 * The application, the download folder and the log of the downloader.
 */
public final class AppUtils {
    private static final String TAG = "Downloader";

    /** Folder that holds the downloaded packages: the app's private files folder. */
    public static final String storagePath = getApplication().getFilesDir().getAbsolutePath();

    private AppUtils() {
    }

    /** The running application (the process's current one, so it serves any thread). */
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
