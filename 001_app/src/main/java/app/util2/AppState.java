package app.util2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Process-wide helpers of the engine host: its main thread, files, hashes and foreground state.
 */
public final class AppState {
    /** The engine host's UI thread, set when EngineHelper is built; null before. */
    public static volatile Thread mainThread;

    /** Whether the process was in the foreground when refreshState last ran. */
    public static volatile boolean active;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AppState() {
    }

    //region Threads
    /**
     * Runs the runnable at once when called on the UI thread, else posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        Thread uiThread = mainThread != null ? mainThread : Looper.getMainLooper().getThread();
        if (Thread.currentThread() == uiThread) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Always posts, so the runnable runs on the UI thread after the current work there.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs the runnable on the UI thread once the work that is running there now, such as the
     * constructor calling this, has finished.
     */
    public static void whenReady(Runnable runnable) {
        post(runnable);
    }
    //endregion

    //region Foreground state
    /**
     * Re-reads whether this process is in the foreground into active; called when the engine
     * pauses or resumes.
     */
    public static void refreshState() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        active = info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * True when this app's process is the foreground one.
     */
    public static boolean isAppActive(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
    //endregion

    //region Apps and settings
    public static int getVersionCode(Context context) {
        return AppVersionHelper.getVersionCode(context);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isAppInstalled(context, packageName);
    }

    public static void openUrl(String url, Context context) {
        Utils.openUrl(context, url);
    }

    /**
     * Opens the system page of this app's details, where permissions can be changed.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
    //endregion

    //region Files and hashes
    /**
     * Writes the value as UTF-8 to the app's private file of that name, replacing it.
     */
    public static void saveString(Context context, String fileName, String value) throws IOException {
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Deletes the folder with everything in it. A missing folder is no error.
     */
    public static void deleteDirectory(String path) throws IOException {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete " + file);
        }
    }

    /**
     * Lowercase hex SHA-1 of the UTF-8 text.
     */
    public static String hashString(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A file name for caching what the URL points to: the hash of the URL, so any URL gives a
     * valid name and the same URL always the same one.
     */
    public static String fileNameFor(String url) {
        return hashString(url);
    }
    //endregion
}
