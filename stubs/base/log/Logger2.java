// Stand-in for the sign-in SDK shell's log (outside SDK), written to the Android log.
package base.log;

import android.util.Log;

public class Logger2 {
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d("YSDK", String.valueOf(msg));
    }
}
