// Stand-in for the HMS Ads SDK's entry (ads are not rebuilt): init only records that the SDK was started.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
