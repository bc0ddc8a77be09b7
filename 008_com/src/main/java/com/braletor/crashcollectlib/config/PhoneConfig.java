/*
 * Holds app-level identifiers and version info in static fields shared by the collector. init
 * reads app_id and platform_id once from a properties file in the app's assets. The version
 * getters query the package manager on first use and cache the result, so any later call with a
 * valid context returns the stored value.
 */
package com.braletor.crashcollectlib.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class PhoneConfig {
    private static String sVersionCode;
    private static String sVersionName;
    /**
     * A value of -1 means unset. It stays -1 until init finds a parsable entry, and also when the
     * properties asset cannot be opened.
     */
    private static int sAppId = -1;
    private static int sPlatformId = -1;

    public static int getAppId() {
        return sAppId;
    }

    public static int getPlatformId() {
        return sPlatformId;
    }

    /**
     * Reads versionCode once and caches it as a string. A lookup failure returns "-1" without
     * caching, so the next call tries again.
     */
    public static String getVersionCode(Context context) {
        if (!TextUtils.isEmpty(sVersionCode)) {
            return sVersionCode;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                sVersionCode = String.valueOf(packageInfo.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                return "-1";
            }
            return sVersionCode;
        }
    }

    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                // versionName can be null. In that case nothing is cached, because isEmpty treats
                // null as empty, so every call queries the package manager again.
                sVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return "-1";
            }

            return sVersionName;
        }
    }

    public static void init(Context context) {
        String pathConfig = Constant.TRACK_SDK_CONFIG_FILE;

        // try-with-resources closes the asset stream. A missing file surfaces as an IOException,
        // is printed, and leaves both ids at -1.
        try (InputStream is = context.getAssets().open(pathConfig)) {
            Properties pro = new Properties();
            pro.load(is);
            for (Map.Entry<Object, Object> entry : pro.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // Keys other than app_id and platform_id are ignored. For example, an entry
                // app_id=12 makes getAppId() return 12.
                switch ((String) key){
                    case Constant.APP_ID:
                        sAppId = Integer.parseInt(String.valueOf(value));
                        break;
                    case Constant.PLATFORM_ID:
                        sPlatformId = Integer.parseInt(String.valueOf(value));
                        break;
                    default:
                        break;
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
