package com.ixtenix.funnetworks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.ixtenix.funnetworks.util.Logger;
import com.ixtenix.funnetworks.util.Util;

/**
 * Process-wide state of the funnetworks layer: the user id, the backend hosts and URLs the grid
 * hands out (kept in the "prefs" file), and the request identity. init must run once before the
 * grid or the analytics send anything.
 */
public class FunNetworks {

    private static final String TAG = FunNetworks.class.getSimpleName();

    private static final String PREFS = "prefs";
    private static final String DEFAULT_BASE_URL = "https://apps.backend.example";
    private static final String GRID_PATH = "/rest/talkingFriends/v5";
    private static final String BACKEND_DOMAIN = "backend.example";

    private static volatile String uid;
    private static volatile String version = BuildConfig.VERSION_NAME;
    private static volatile String userAgent = "FunNetworks";
    private static volatile boolean subscriptionBundleEnabled = false;
    private static Context appContext;

    private FunNetworks() {
    }

    /**
     * Loads the stored user id (the device id on the first run), the app version and the user
     * agent, and counts a new session.
     */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = prefs(context);
        uid = prefs.getString("uid", null);
        if (uid == null) {
            setUID(context, Util.getUDID(context, false));
        }
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warning(TAG, "No package info", e);
        }
        userAgent = "FunNetworks/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        prefs.edit().putLong("sessionNumber", prefs.getLong("sessionNumber", 0) + 1).apply();
    }

    public static String getUID() {
        return uid;
    }

    public static boolean isUidAvailable() {
        return uid != null && uid.length() > 0;
    }

    public static void setUID(Context context, String newUid) {
        uid = newUid;
        prefs(context).edit().putString("uid", newUid).apply();
    }

    public static String getVersion() {
        return version;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static boolean isSubscriptionBundleEnabled() {
        return subscriptionBundleEnabled;
    }

    /**
     * The devel backend is a setting ("useDevelServer" in prefs), off by default.
     */
    public static boolean useDevelServer() {
        Context context = appContext;
        return context != null && prefs(context).getBoolean("useDevelServer", false);
    }

    /**
     * -1 while no year of birth is stored.
     */
    public static int getAgeGateYearOfBirth(Context context) {
        int year = context.getSharedPreferences("com.ixtenix.agegate", Context.MODE_PRIVATE).getInt("ageGateYearOfBirth", 0);
        return year > 0 ? year : -1;
    }

    // --- hosts ---

    /**
     * The host that answered the last grid request (the configured backend for a built-in host).
     */
    public static String getBaseUrl(Context context) {
        return prefs(context).getString("baseUrl", DEFAULT_BASE_URL);
    }

    public static void setBaseUrl(Context context, String baseUrl) {
        prefs(context).edit().putString("baseUrl", backend(context, baseUrl)).apply();
    }

    /**
     * The comma-joined host list of the last grid, empty before one.
     */
    public static String getHplList(Context context) {
        return prefs(context).getString("hplList", "");
    }

    public static void setHplList(Context context, String hplList) {
        prefs(context).edit().putString("hplList", hplList).apply();
    }

    /**
     * The version code the host list was saved with; 0 before any.
     */
    public static int getVC(Context context) {
        return prefs(context).getInt("hplVc", 0);
    }

    public static void setVC(Context context, int vc) {
        prefs(context).edit().putInt("hplVc", vc).apply();
    }

    public static String getEventsUrl(Context context) {
        return prefs(context).getString("eventsUrl", null);
    }

    public static void setEventsUrl(Context context, String eventsUrl) {
        prefs(context).edit().putString("eventsUrl", withScheme(eventsUrl)).apply();
    }

    public static String getAppBaseUrl(Context context) {
        return prefs(context).getString("appBaseUrl", getBaseUrl(context));
    }

    public static void setAppBaseUrl(Context context, String appBaseUrl) {
        prefs(context).edit().putString("appBaseUrl", backend(context, appBaseUrl)).apply();
    }

    public static void setMessengerBaseUrl(Context context, String messengerBaseUrl) {
        prefs(context).edit().putString("messengerBaseUrl", backend(context, messengerBaseUrl)).apply();
    }

    /**
     * Puts the host that answered (base) in place of the default backend host in value, so links
     * of the grid point at the same backend, e.g. "https://apps.backend.example/x" with base
     * "https://apps2.backend.example" becomes "https://apps2.backend.example/x". A value without
     * the default host, or no base, leaves it as it is.
     */
    public static String replaceApps2Maybe(String value, String base, Context context) {
        if (value == null || base == null) {
            return value;
        }
        String defaultHost = Uri.parse(DEFAULT_BASE_URL).getHost();
        Uri baseUri = Uri.parse(withScheme(base));
        String baseAuthority = baseUri.getEncodedAuthority();
        if (baseAuthority == null || !value.contains(defaultHost)) {
            return value;
        }
        return value.replace(defaultHost, baseAuthority);
    }

    public static String getGridUrl(long lastDownload, long newsTs, String base, Context context, boolean testGrid, String pid) {
        return getGridUrl(lastDownload, newsTs, base, context, testGrid, pid, GridRefreshReason.NONE);
    }

    /**
     * The grid request of this app and user on the given host.
     */
    public static String getGridUrl(long lastDownload, long newsTs, String base, Context context, boolean testGrid, String pid,
            GridRefreshReason refreshReason) {
        Uri.Builder builder = Uri.parse(backend(context, base) + GRID_PATH).buildUpon()
                .appendQueryParameter("appId", context.getPackageName())
                .appendQueryParameter("appVersion", version)
                .appendQueryParameter("uid", uid)
                .appendQueryParameter("udid", Util.getUDID(context, false))
                .appendQueryParameter("lastTs", String.valueOf(lastDownload))
                .appendQueryParameter("newsTs", String.valueOf(newsTs));
        if (testGrid) {
            builder.appendQueryParameter("test", "true");
        }
        if (pid != null) {
            builder.appendQueryParameter("pid", pid);
        }
        if (refreshReason != null && refreshReason.value() != null) {
            builder.appendQueryParameter("refreshReason", refreshReason.value());
        }
        return builder.build().toString();
    }

    // --- o7 links ---

    /**
     * Opens the app named by an "o7talkingapp://<package>" link, or its store page when it is not
     * installed.
     */
    public static void openTalkingAppLink(String link) {
        Context context = appContext;
        if (context == null) {
            Logger.warning(TAG, "Not initialized; cannot open %s", link);
            return;
        }
        String packageName = Uri.parse(link).getHost();
        Intent intent = packageName == null ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Logger.warning(TAG, "Cannot open %s", link, e);
        }
    }

    /**
     * "o7wardrobe://" links open the wardrobe of the talking apps; this program has none, so the
     * link is only logged.
     */
    public static void openItemThroughLink(String link) {
        Logger.info(TAG, "No wardrobe in this app; ignoring %s", link);
    }

    /**
     * The built-in backend hosts (*.backend.example) stand for the backend that the setting
     * funnetworks_backend_url names; other hosts, e.g. those a grid handed out, are used as given.
     */
    private static String backend(Context context, String base) {
        String url = withScheme(base);
        String host = Uri.parse(url).getHost();
        String configured = context.getString(R.string.funnetworks_backend_url);
        if (host != null && host.endsWith(BACKEND_DOMAIN) && configured.length() > 0) {
            return configured;
        }
        return url;
    }

    private static String withScheme(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return "https://" + url;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
