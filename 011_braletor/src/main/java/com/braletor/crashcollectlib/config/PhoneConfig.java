/*
 * Holds the app identity used in crash reports. init reads app_id and platform_id from the
 * TrackSdkConfig.properties asset into static fields. The version getters look up the package's
 * version code and name once and cache them. Both ids stay -1 until init succeeds, so init must
 * run before getAppId or getPlatformId return real values.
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

    private static int sAppId = -1;

    private static int sPlatformId = -1;

    public static int getAppId() {
        return sAppId;
    }

    public static int getPlatformId() {
        return sPlatformId;
    }

    public static String getVersionCode(Context context) {
        // The cached value is used only when non-empty; a failed lookup returns "-1" without
        // storing it, so the next call asks the PackageManager again.
        if (!TextUtils.isEmpty(sVersionCode)) {
            return sVersionCode;
        }

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sVersionCode = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "-1";
        }

        return sVersionCode;

    }

    public static  String getVersionName(Context context) {


        if (!TextUtils.isEmpty(sVersionName)) {
            return sVersionName;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "-1";
        }
        return sVersionName;
    }



    public static void init(Context context) {

        try (InputStream inputStream = context.getAssets().open("TrackSdkConfig.properties")) {
            Properties properties = new Properties();
            properties.load(inputStream);

            for (Map.Entry<Object, Object> entries : properties.entrySet()) {
                final Object key = entries.getKey();
                final Object value = entries.getValue();

                // Keys other than app_id and platform_id are ignored; a non-numeric value throws
                // NumberFormatException out of init, since only IOException is caught below.
                switch ((String) key) {
                    case "app_id":
                        sAppId = Integer.parseInt(String.valueOf(value));
                        break;
                    case "platform_id":
                        sPlatformId = Integer.parseInt(String.valueOf(value));
                        break;
                }

            }

        } catch (IOException e) {
            // A missing or unreadable asset leaves both ids at -1.
            e.printStackTrace();
        }

    }


}
