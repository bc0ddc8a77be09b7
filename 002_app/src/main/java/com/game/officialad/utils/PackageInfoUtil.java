package com.game.officialad.utils;

/**
 * The app's package name, for the ad server's reports.
 */
public class PackageInfoUtil {
    public static String getPackageName() {
        return GCUtils.getContext().getPackageName();
    }
}
