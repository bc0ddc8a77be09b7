// Stand-in for the store SDK's log (outside SDK), written to the Android log.
package com.tencent.ysdk.libware.file;

import android.util.Log;

public class Logger {
    private static final String TAG = "YSDK";

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
