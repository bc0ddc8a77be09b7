package com.ixtenix.funnetworks.util;

/**
 * Plain log calls of the China wrapper; they go to android.util.Log while debug logging is on
 * (Logger.setDebugEnabled), errors and warnings always.
 */
public class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        if (Logger.isDebugEnabled()) {
            android.util.Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (Logger.isDebugEnabled()) {
            android.util.Log.i(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, String.valueOf(message));
    }
}
