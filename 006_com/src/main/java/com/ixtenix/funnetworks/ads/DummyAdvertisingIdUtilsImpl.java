/*
 * No-op implementation: updating does nothing, no advertising id info is returned, and
 * availability reports -1.
 */
package com.ixtenix.funnetworks.ads;

import android.content.Context;

class DummyAdvertisingIdUtilsImpl {

    public static void updateAdvertisingId(Context context) {
    }

    public static AdvertisingIdInfo getAdvertisingIdInfo() {
        return null;
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return -1;
    }
}
