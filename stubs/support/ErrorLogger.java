// Stand-in for the sign-in SDK shell's log helpers (outside SDK).
package support;

import android.util.Log;

public class ErrorLogger {
    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static void logWithValue(String msg, int value, String tag) {
        Log.d(tag, msg + value);
    }
}
