/*
 * Gates an attribution library behind the "open_trackingio" config key, read once when the shared
 * instance is created. init forwards the Application to AdEvent only when that key is "0";
 * otherwise it only logs.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.trackingiolib.AdEvent;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class TrackingIoImpl {
    private static TrackingIoImpl sHioImpl;
    private boolean isOpenTracking = false;
    private final static String OPEN_TRACKING = "0";

    public TrackingIoImpl() {
        // Null or any value other than "0" keeps tracking off for this instance.
        isOpenTracking = OPEN_TRACKING.equals(SdkConfig.getInstance().getKey("open_trackingio"));
        LogUtils.d(getClass().getName() + isOpenTracking);
    }

    public static TrackingIoImpl getInstance() {
        if (sHioImpl == null) {
            synchronized (TrackingIoImpl.class) {
                if (sHioImpl == null) {
                    sHioImpl = new TrackingIoImpl();
                }
            }
        }
        return sHioImpl;
    }

    public void init(Application application) {
        LogUtils.d(getClass().getName() + "--init");
        if (isOpenTracking) {
            AdEvent.init((application));
        }
    }

}
