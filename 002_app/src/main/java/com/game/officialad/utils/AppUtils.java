package com.game.officialad.utils;

import android.content.Context;

/**
 * The app's label, for the ad SDKs' configuration.
 */
public class AppUtils {
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
