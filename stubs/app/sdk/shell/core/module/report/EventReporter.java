// Stand-in for the sign-in SDK shell's event reporter (outside SDK): events go to the Android log.
package app.sdk.shell.core.module.report;

import android.util.Log;

import java.util.Map;

public class EventReporter {
    public static void reportEvent(String name, int ret, String msg, int platform, String openId,
            Map<String, String> values, long time, boolean immediate, ReportAction action, String extra) {
        Log.i("YSDK_REPORT", name + " ret=" + ret + " platform=" + platform + " openId=" + openId + " " + values);
    }
}
