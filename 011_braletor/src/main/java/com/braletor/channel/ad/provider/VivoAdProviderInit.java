/*
 * Initialises the vivo ad SDK at application start with the app id read from AdSdkConfig. The
 * result, delivered through a callback, is recorded in the static isInited flag, and the SDK's
 * logging is then switched on.
 */
package com.braletor.channel.ad.provider;

import android.app.Application;
import android.util.Log;

import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.provider.BaseProviderInit;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class VivoAdProviderInit extends BaseProviderInit {
    /**
     * Written only from the init callback: true after success, false after failure, and false
     * before either arrives.
     */
    public static boolean isInited = false;

    @Override
    public void init(Application application) {
        super.init(application);
        Log.d("LogUtils", "VivoAdProviderInit init");

        AdSdkConfig.init(application);
        String appId = AdSdkConfig.get("platform_ad_app_id");
        VivoAdManager.getInstance().init(application, appId, new VInitCallback(){
            @Override
            public void suceess() {
                Log.i("LogUtils", "VIVO广告"+" 初始化");
                isInited = true;
            }

            @Override
            public void failed(VivoAdError error) {
                isInited = false;
                Log.i("LogUtils", "VIVO广告"+" 初始化失败："+error.toString());
            }
        });

        VOpenLog.setEnableLog(true);
    }
}
