/*
 * Runs the base initialisation, loads AdSdkConfig for the application, then registers a receiver
 * for the HMS splash-displayed broadcast.
 */
package com.braletor.channel.ad.provider;

import android.app.Application;
import android.content.IntentFilter;
import android.util.Log;

import com.braletor.ads.config.AdSdkConfig;
import com.braletor.ads.provider.BaseProviderInit;
import com.braletor.channel.ad.util.ExSplashBroadcastReceiver;

public class HuaweiAdProviderInit extends BaseProviderInit {

    public static boolean isInited = false;

    @Override
    public void init(Application application) {

        super.init(application);
        Log.d("LogUtils", "HuaweiAdProviderInit init");
        AdSdkConfig.init(application);

        // 在Application中注册开屏广告展示（EXSPLASH_DISPLAYED）事件的广播接收器
        IntentFilter ft = new IntentFilter("com.huawei.hms.ads.EXSPLASH_DISPLAYED");
        // Registered on the Application context, so the receiver is bound to the process rather
        // than to any single activity.
        application.registerReceiver(new ExSplashBroadcastReceiver(), ft);
    }
}
