package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixtenix.funnetworks.FunNetworks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.json.JSONArray;

/**
 * Shared helpers of the funnetworks layer: named data files in the app's files dir, JSON mapping,
 * ids, network state and unit conversion. The "prefs" file holds the grid and app settings.
 */
public class Util {

    private static final String TAG = Util.class.getSimpleName();

    private static final String PREFS = "prefs";
    private static final String FILE_PREFIX = "F_";

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public interface IPredicate<T, P> {
        boolean apply(T item, P param);
    }

    private Util() {
    }

    // --- named data files ---

    public static void storeData(Context context, String name, String data) throws IOException {
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Returns null when the file does not exist.
     */
    public static String retrieveData(Context context, String name) throws IOException {
        File file = context.getFileStreamPath(name);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = context.openFileInput(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    public static boolean haveData(Context context, String name) {
        return context.getFileStreamPath(name).exists();
    }

    public static void removeData(Context context, String name) {
        context.deleteFile(name);
    }

    /**
     * 0 when the file does not exist.
     */
    public static long lastModifiedData(Context context, String name) {
        return context.getFileStreamPath(name).lastModified();
    }

    // --- JSON mapping ---

    /**
     * Maps the stored file to the class; null when there is no such file.
     */
    public static <T> T JSONToObj(Context context, String name, Class<T> type) throws IOException {
        String json = retrieveData(context, name);
        return json == null ? null : JSONStringToObj(json, type);
    }

    public static <T> T JSONStringToObj(String json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }

    public static <T> T JSONStringToObj(String json, TypeReference<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }

    public static String ObjToJSONString(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }

    public static <T, P> Collection<T> filter(Collection<T> items, P param, IPredicate<T, P> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : items) {
            if (predicate.apply(item, param)) {
                result.add(item);
            }
        }
        return result;
    }

    // --- preferences and ids ---

    public static SharedPreferences getAppSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The grid download writes its values into the same "prefs" file.
     */
    public static SharedPreferences getGridSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The device id. The current one is the id the grid generated ("generatedUdid") once there is
     * one, else the old one. The old one is the platform's ANDROID_ID, or a random id kept in
     * prefs where the platform gives none.
     */
    public static String getUDID(Context context, boolean old) {
        SharedPreferences prefs = getAppSharedPreferences(context);
        if (!old) {
            String generated = prefs.getString("generatedUdid", null);
            if (generated != null && generated.length() > 0) {
                return generated;
            }
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() > 0) {
            return androidId;
        }
        String local = prefs.getString("localUdid", null);
        if (local == null) {
            local = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("localUdid", local).apply();
        }
        return local;
    }

    public static String getUID() {
        return FunNetworks.getUID();
    }

    public static String getReportingID(Context context) {
        return getAppSharedPreferences(context).getString("reportingId", null);
    }

    /**
     * The number of the current session, counted by FunNetworks.init.
     */
    public static long getSessionNumber(Context context) {
        return getAppSharedPreferences(context).getLong("sessionNumber", 0);
    }

    /**
     * The install referrer kept in prefs, empty when none was received.
     */
    public static String getReferrer(Activity activity) {
        return getAppSharedPreferences(activity).getString("referrer", "");
    }

    /**
     * Package names of the installed apps that are not system apps.
     */
    public static JSONArray getIasJSONArray(Activity activity) {
        JSONArray result = new JSONArray();
        PackageManager pm = activity.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                result.put(info.packageName);
            }
        }
        return result;
    }

    public static void saveCustomPostJSON(Context context, String json) {
        getAppSharedPreferences(context).edit().putString("customPostJSON", json).apply();
    }

    /**
     * Analytics may be tracked unless the user turned it off ("analyticsOptOut" in prefs).
     */
    public static boolean canTrackAnalytics(Context context) {
        return !getAppSharedPreferences(context).getBoolean("analyticsOptOut", false);
    }

    /**
     * The device clock in ms since the epoch.
     */
    public static long getVerifiedCurrentTimestamp(Context context) {
        return System.currentTimeMillis();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isPhoneRooted() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // --- network ---

    public static boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // --- cached images ---

    /**
     * The cache file name of a URL: "F_" and the last path segment, so ".../button_60.png" is kept
     * as "F_button_60.png".
     */
    public static String createFileName(URL url) {
        String path = url.getPath();
        return FILE_PREFIX + path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The inverse of createFileName for a cached file name.
     */
    public static URL createURL(String fileName) throws IOException {
        String name = fileName.startsWith(FILE_PREFIX) ? fileName.substring(FILE_PREFIX.length()) : fileName;
        return new URL("file:///" + name);
    }

    /**
     * The cached image of the URL, or null when it is not cached or not an image.
     */
    public static Drawable loadImage(Context context, URL url) {
        File file = context.getFileStreamPath(createFileName(url));
        if (!file.exists()) {
            return null;
        }
        return Drawable.createFromPath(file.getAbsolutePath());
    }

    /**
     * Downloads the URL into its cache file; null when the download fails.
     */
    public static File downloadToFile(Context context, URL url) {
        File file = context.getFileStreamPath(createFileName(url));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("User-Agent", FunNetworks.getUserAgent());
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            File temp = new File(file.getPath() + ".tmp");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                out.write(readAll(in));
            }
            return temp.renameTo(file) ? file : null;
        } catch (IOException | ClassCastException e) {
            Logger.warning(TAG, "Cannot download %s", url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // --- conversions ---

    public static String SHA1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int dpToPx(Context context, int dp) {
        return convertDpToPx(context.getResources().getDisplayMetrics(), dp);
    }

    public static int convertDpToPx(DisplayMetrics metrics, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
