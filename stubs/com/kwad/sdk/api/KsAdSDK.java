// Stand-in for the KS ad SDK's start (outside SDK): keeps the app id and hands out the loader.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static String appId;
    private static KsLoadManager loadManager;

    public static boolean init(Context context, SdkConfig config) {
        appId = config.appId;
        loadManager = new KsLoadManager(context.getApplicationContext());
        return appId != null && !appId.isEmpty();
    }

    /** null before init, as the SDK gives no loader then. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
