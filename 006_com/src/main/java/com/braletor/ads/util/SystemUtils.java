/*
 * Looks up the running app's own package info and returns its versionCode.
 */
package com.braletor.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version for the ad server requests.
 */
public class SystemUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 stands for an unknown version when the lookup fails.
            return 0;
        }
    }
}
