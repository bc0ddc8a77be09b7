package com.jk.inventory.utils;

import android.util.Log;

/**
 * The ad SDK's log, written only while debugging is on.
 */
public class LogUtils {
    public static final String TAG = "JkInventory";
    public static boolean isDebug = false;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }
}
