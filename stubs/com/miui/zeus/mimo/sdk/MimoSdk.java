// Stand-in for the Xiaomi Mimo ad SDK (ads are not rebuilt): its start and switches.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    private static Context appContext;
    private static boolean debugOn;
    private static boolean stagingOn;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setStagingOn(boolean on) {
        stagingOn = on;
    }
}
