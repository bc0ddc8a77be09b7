// Stand-in for the sign-in SDK shell's log (outside SDK), written to the Android log.
package app.sdk.shell.core.base.log;

import android.util.Log;

public class Logger2 {
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d("YSDK", String.valueOf(msg));
    }
}
