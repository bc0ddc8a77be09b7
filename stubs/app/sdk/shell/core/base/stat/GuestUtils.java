// Stand-in for the sign-in SDK shell's statistics report (outside SDK): reports go to the Android log.
package app.sdk.shell.core.base.stat;

import android.util.Log;

import java.util.Map;

public class GuestUtils {
    public static void report(String eventId, int ret, String action, Map<String, String> params) {
        Log.i("YSDK_STAT", eventId + " ret=" + ret + " " + action + " " + params);
    }
}
