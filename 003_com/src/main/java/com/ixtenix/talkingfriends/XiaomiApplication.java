/*
 * Extends ChinaAdApplication's startup by initialising MiCommplatform with the app id and key from
 * AppSettings, after turning off its payment check. The init listener only logs completion and
 * raises the static miSplashEnd flag once the SDK reports that its splash has ended.
 */
package com.ixtenix.talkingfriends;

import android.util.Log;

import com.ixtenix.talkingfriends.settings.AppSettings;
import com.ixtenix.talkingfriends.ChinaAdApplication;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class XiaomiApplication extends ChinaAdApplication {
    public static MiAppInfo appInfo;
    /**
     * Stays false until onMiSplashEnd runs. Because it is static, it can be read without the
     * application instance.
     */
    public static boolean miSplashEnd = false;

    @Override
    public void onCreate() {
        super.onCreate();

        MiAppInfo info = new MiAppInfo();
        info.setAppId(AppSettings.AppId);
        info.setAppKey(AppSettings.AppKey);

        MiCommplatform.setNeedCheckPayment(false);
        MiCommplatform.Init(this, info, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int i) {
                Log.i("XiaomiApplication", "Init success");
            }

            @Override
            public void onMiSplashEnd() {
                miSplashEnd = true;
            }

        });
    }

}
