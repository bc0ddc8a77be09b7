// Stand-in for the Vivo ad SDK (ads are not rebuilt): the switch of the SDK's own log lines (the stand-in writes none).
package com.vivo.mobilead.util;

public class VOpenLog {
    private static boolean enabled;

    public static void setEnableLog(boolean enable) {
        enabled = enable;
    }
}
