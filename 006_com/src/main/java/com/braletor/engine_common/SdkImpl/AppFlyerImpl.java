/*
 * Sends app start-up and custom analytics events to AppFlyerHelper, but only when the
 * "open_appflyer" config key equals "0" at the moment the shared instance is first built. When the
 * switch is off, init and custom only log, so events sent then are lost rather than buffered.
 */
package com.braletor.engine_common.SdkImpl;

import android.app.Application;

import com.bradedex.appflyerlib.AppFlyerHelper;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.engine_common.utils.SdkConfig;

public class AppFlyerImpl {
    private static AppFlyerImpl sAppFlyerImpl;
    private final static String OPEN_TOUTIAO = "0";
    private boolean isOpenAppFlyer = false;

    public AppFlyerImpl() {
        isOpenAppFlyer = OPEN_TOUTIAO.equals(SdkConfig.getInstance().getKey("open_appflyer"));
        LogUtils.d(this.getClass().getName() + isOpenAppFlyer);
    }

    public static AppFlyerImpl getInstance() {
        if (sAppFlyerImpl == null) {
            synchronized (AppFlyerImpl.class) {
                if (sAppFlyerImpl == null) {
                    sAppFlyerImpl = new AppFlyerImpl();
                }
            }
        }
        return sAppFlyerImpl;
    }

    public void init(Application application) {
        LogUtils.d(this.getClass().getName() + "--init");
        if (isOpenAppFlyer) {
            AppFlyerHelper.init(application);
        }
    }

    /**
     * eventName and paramsJson are passed on as given, with no parsing or null check here.
     */
    public void custom(String eventName, String paramsJson) {
        LogUtils.d(this.getClass().getName() + "--custom");
        if (isOpenAppFlyer) {
            AppFlyerHelper.custom(eventName, paramsJson);
        }
    }


}
