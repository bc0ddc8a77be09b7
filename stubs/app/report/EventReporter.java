// Stand-in for the sign-in SDK shell's login reporter (outside SDK): reports go to the Android log.
package app.report;

import android.util.Log;

import java.util.Map;

public class EventReporter {
    public static void reportSuccess(int code, String msg, int platform, String openId, Map<String, String> data,
            long cost, boolean immediate, ReportAction action, String extra) {
        Log.i("YSDK_REPORT", "login ok platform=" + platform + " openId=" + openId + " " + data);
    }

    public static void reportFailure(int code, String msg, int platform, String openId, Map<String, String> data,
            long cost, boolean immediate, ReportAction action, String extra) {
        Log.i("YSDK_REPORT", "login failed " + code + " " + msg + " " + data);
    }
}
