package com.bradedex.demand.agreement.util;

import android.util.Log;

/**
 * Log lines of the agreement helpers.
 */
public final class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
