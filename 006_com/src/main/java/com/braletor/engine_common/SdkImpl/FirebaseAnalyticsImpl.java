/*
 * Forwards start-up and custom events to FirebaseAnalyticsHelper when the "open_firebaseanalytics"
 * config key is "0". The key is read once, when getInstance first builds the shared instance, so a
 * change made afterwards is not seen. With the switch off, init and custom only log and send
 * nothing.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.firebaseanalytics.FirebaseAnalyticsHelper;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class FirebaseAnalyticsImpl {
    private static FirebaseAnalyticsImpl sFirebaseAnalyticsImpl;
    private final static String OPEN_TOUTIAO = "0";
    private boolean isOpenAnalytics = false;

    public FirebaseAnalyticsImpl() {
        isOpenAnalytics = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_firebaseanalytics"));
        LogUtils.d(this.getClass().getName() + isOpenAnalytics);
    }

    /**
     * Double-checked creation under the class lock, so only one instance reads the config.
     */
    public static FirebaseAnalyticsImpl getInstance() {
        if (sFirebaseAnalyticsImpl == null) {
            synchronized (FirebaseAnalyticsImpl.class) {
                if (sFirebaseAnalyticsImpl == null) {
                    sFirebaseAnalyticsImpl = new FirebaseAnalyticsImpl();
                }
            }
        }
        return sFirebaseAnalyticsImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (isOpenAnalytics) {
            FirebaseAnalyticsHelper.init(application);
        }
    }

    /**
     * paramsJson is forwarded as a raw string and is not parsed or checked here.
     */
    public void custom(String eventName, String paramsJson) {
        LogUtils.d(this.getClass().getName() + "--custom");
        if (isOpenAnalytics) {
            FirebaseAnalyticsHelper.custom(eventName, paramsJson);
        }
    }
}
