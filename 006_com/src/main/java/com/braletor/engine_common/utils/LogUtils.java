/*
 * Forwards messages to Android's Log under one fixed tag. A message is written only when LogConfig
 * returns exactly the string "true" for the key canLog. Any other value, null included, drops it
 * silently, because "true".equals(...) is false for it.
 */
package com.braletor.engine_common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "UNITYCALL";
    private static final String KEY = "canLog";

    public static void e(final String msg) {
        // The setting is read again on every call, so a change in LogConfig affects the very next
        // message.
        if ("true".equals(LogConfig.getInstance().getKey(KEY))) {
            Log.e(TAG, msg);
        }
    }

    public static void d(final String msg) {
        if ("true".equals(LogConfig.getInstance().getKey(KEY))) {
            Log.d(TAG, msg);
        }
    }
    public static void w(final String msg) {
        if ("true".equals(LogConfig.getInstance().getKey(KEY))) {
            Log.w(TAG, msg);
        }
    }

    public static void i(final String msg) {
        if ("true".equals(LogConfig.getInstance().getKey(KEY))) {
            Log.i(TAG, msg);
        }
    }

    public static void v(final String msg) {
        if ("true".equals(LogConfig.getInstance().getKey(KEY))) {
            Log.v(TAG, msg);
        }
    }
}
