package com.ixtenix.funnetworks.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixtenix.funnetworks.AppConfig;

import java.lang.ref.WeakReference;

/**
 * Debug helpers that read the "prefs" file through a context registered with init.
 */
public class DebugUtils {

    private final static String TAG = DebugUtils.class.getName();
    private static final String CLEAR_APP_DATA = "pm clear ";
    /**
     * Held weakly so the context is not kept alive. It is null until init is called, and
     * prefs-based checks then fall back to the build type.
     */
    private static WeakReference<Context> context = new WeakReference<Context>(null);

    public static void clearAppData(final Context context) {
        Logger.info("Trying to clear app data");
        try {
            // clearApplicationUserData exists only from API 19. Older versions run the shell "pm
            // clear" command instead. Failures are logged, not thrown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // note: it has a return value!
                am.clearApplicationUserData();

            } else {
                final String packageName = context.getPackageName();
                Runtime runtime = Runtime.getRuntime();
                runtime.exec(CLEAR_APP_DATA + packageName);
            }
        } catch (Exception e) {
            Logger.error(TAG, "Failed clearing app data", e);
        }
    }

    /**
     * Must be called before getPreferences, and before the develMode flag can take effect.
     */
    public static void init(Context context) {
        DebugUtils.context = new WeakReference<Context>(context);
    }

    /**
     * Check if devel configuration is enabled.
     * It's enabled based on two parameters:
     *  o7BuildType (devel builds have it at 0 or below)
     *  develMode flag on shared prefs, which overrides the build type when present
     */
    public static boolean isDevelConfigurationEnabled() {
        // get prefs and check if develMode flag exists and it's value should it be true
        final SharedPreferences preferences;
        if (context.get() != null) {
            preferences = context.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        } else {
            preferences = null;
        }
        boolean develPrefsEntryExists = false;
        if (preferences != null) {
            develPrefsEntryExists = preferences.contains("develMode");
        }

        // A stored develMode flag overrides the build type in both directions.
        boolean isDevelMode = AppConfig.getO7BuildType() <= 0;
        if (develPrefsEntryExists) {
            isDevelMode = preferences.getBoolean("develMode", false);
        }
        return isDevelMode;
    }


    /**
     * This one determines if we use devel or prod BE server
     * Devel builds always use devel, other builds only when devel configuration is enabled
     */
    public static boolean useDevelBeConfiguration() {
        boolean develMode = isDevelConfigurationEnabled();

        boolean useDevel = true;
        // Builds with a type of 0 or below always use devel, even when develMode is stored as
        // false.
        if (AppConfig.getO7BuildType() > 0) {
            useDevel = develMode;
        }
        return useDevel;
    }


    /**
     * Throws NullPointerException if init was never called or the context has been collected.
     */
    public static SharedPreferences getPreferences() throws NullPointerException {
        return context.get().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }
}
