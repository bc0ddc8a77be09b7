package com.ixtenix.talkingfriends.bradedex.util;

import android.util.Log;

/** Log lines of the limit code, written only while debug is on (errors always). */
public class LogUtil {
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
