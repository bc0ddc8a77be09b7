// Stand-in for the Vivo ad SDK (ads are not rebuilt): the switch of the SDK's own log lines.
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    private static boolean enabled;

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }

    static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
