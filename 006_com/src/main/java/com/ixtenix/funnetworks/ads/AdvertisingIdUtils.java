/*
 * Static facade over AdvertisingIdUtilsImpl, whose methods all come from
 * DummyAdvertisingIdUtilsImpl here, so the info is always null and availability is -1.
 * getAdvertisingId and isLimitAdTrackingEnabled build on that info.
 */
package com.ixtenix.funnetworks.ads;

import android.content.Context;

public class AdvertisingIdUtils {

    /**
     * GMS_UNKNOWN equals the -1 the dummy implementation returns.
     */
    public static final int GMS_SUCCESS = 0;
    public static final int GMS_UNKNOWN = -1;

    public static int isGooglePlayServicesAvailable(Context context) {
        return AdvertisingIdUtilsImpl.isGooglePlayServicesAvailable(context);
    }

    public static void updateAdvertisingId(Context context) {
        AdvertisingIdUtilsImpl.updateAdvertisingId(context);
    }

    public static AdvertisingIdInfo getAdvertisingIdInfo() {
        return AdvertisingIdUtilsImpl.getAdvertisingIdInfo();
    }
    
    public static String getAdvertisingId() {
        // Null info and limited tracking both leave this empty string, so the method never returns
        // null on its own.
        String advertisingId = "";

        AdvertisingIdInfo advertisingIdInfo = getAdvertisingIdInfo();

        if (advertisingIdInfo != null && !advertisingIdInfo.isLimitAdTrackingEnabled()) { //devices with no play services can see null as well
            advertisingId = advertisingIdInfo.getId();
        }

        return advertisingId;
    }

    public static boolean isLimitAdTrackingEnabled() {
        AdvertisingIdInfo advertisingIdInfo = getAdvertisingIdInfo();

        //devices without advertising id info are treated as limiting ad tracking
        return advertisingIdInfo == null || advertisingIdInfo.isLimitAdTrackingEnabled();
    }

}
