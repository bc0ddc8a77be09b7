package app.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files of the grid: its cached JSON files and the button images kept in the app's files folder.
 * An image from https://host/button/x.png is stored as F_button_x.png.
 */
public final class FilterState {
    private FilterState() {
    }

    public static int getVersionCode(Context context) {
        return AppVersionHelper.getVersionCode(context);
    }

    public static String hash(String text) {
        return AppState.hashString(text);
    }

    public static void post(Runnable runnable) {
        AppState.post(runnable);
    }

    /** Runs the grid's listener, when there is one, once the grid button image is set. */
    public static void notifyListener(Runnable listener) {
        if (listener != null) {
            listener.run();
        }
    }

    /**
     * Readies the grid's file store for a new engine session: drops the partial downloads
     * (".part") that an ended process left behind.
     */
    public static void prepare(Context context) {
        File[] partial = context.getFilesDir().listFiles((dir, name) -> name.startsWith("F_") && name.endsWith(".part"));
        for (int i = 0; partial != null && i < partial.length; i++) {
            partial[i].delete();
        }
    }

    public static boolean deleteFile(Context context, String name) {
        return context.deleteFile(name);
    }

    static File localFile(Context context, URL url) {
        String path = url.getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return new File(context.getFilesDir(), "F_" + path.replace('/', '_'));
    }

    /**
     * The image stored for the URL, or null when it is not stored yet or cannot be decoded. A
     * null URL gives null.
     */
    public static Drawable loadDrawable(Context context, URL url) {
        if (url == null) {
            return null;
        }
        File file = localFile(context, url);
        return file.isFile() ? Drawable.createFromPath(file.getPath()) : null;
    }

    /**
     * The stored file of the URL, downloaded first when it is not stored yet; null when the
     * download fails. Blocks while downloading, so it must not run on the UI thread.
     */
    public static File findCachedFile(Context context, URL url) {
        File file = localFile(context, url);
        if (file.isFile()) {
            return file;
        }
        File partial = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() >= 400) {
                DebugLog.warn("GridManager", "Cannot download %s: HTTP %s", url, connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // The name appears only once the whole file is there.
            return partial.renameTo(file) ? file : null;
        } catch (Exception e) {
            DebugLog.warn("GridManager", "Cannot download %s", url, e);
            partial.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
