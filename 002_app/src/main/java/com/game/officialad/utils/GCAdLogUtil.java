/*
 * Writes SDK messages to Logcat under one tag at info, debug, warning or error level, rendering
 * Object arrays with Arrays.toString.
 */
package com.game.officialad.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * The ad SDK's log.
 */
public class GCAdLogUtil {
    public static final String TAG = "OfficialAd";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void logParams(Object[] params) {
        Log.d(TAG, "params " + Arrays.toString(params));
    }

    public static void debug(Object[] values) {
        // An array {"a", 1} is logged as [a, 1].
        Log.d(TAG, Arrays.toString(values));
    }

    public static void warn(Object[] values) {
        Log.w(TAG, Arrays.toString(values));
    }

    public static void error(Object[] values) {
        Log.e(TAG, Arrays.toString(values));
    }
}
