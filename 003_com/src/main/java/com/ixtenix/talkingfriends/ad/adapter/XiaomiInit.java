/*
 * Calls MimoSdk.init and sets its debug and staging flags on every call. The mediation SDK init
 * for the given channel id is skipped while the static isInited flag is true. That flag is set
 * only in the asynchronous success callback, so a call made before the callback arrives, or after
 * a failure, starts the mediation init again.
 */
package com.ixtenix.talkingfriends.ad.adapter;

import android.content.Context;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.ixtenix.funnetworks.util.Log;
import com.ixtenix.funnetworks.util.Logger;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class XiaomiInit {

    private static String TAG = "LIBADS_" + XiaomiInit.class.getName();

    /**
     * Shared by all callers; onFailed resets it to false so the next call tries again.
     */
    public static boolean isInited = false;//全局变量 防止重复调用初始化

    public static void initXiaomi(final Context context, final String miAdChannelId) {
        MimoSdk.init(context);
        MimoSdk.setDebugOn(true);
        MimoSdk.setStagingOn(false);

        if (!isInited) {
            Log.i(TAG, "XiaomiInit start init Xiaomi SDK, id: " + miAdChannelId);
            Logger.debug(TAG, "init Xiaomi " + miAdChannelId + " ,"  + "汤姆猫水上乐园");
            MiMoNewSdk.setDebugLog(true);
            MiMoNewSdk.setStaging(false);
            // Passes the channel id and a fixed app name string, with debug on and staging off set
            // again in the builder config.
            MiMoNewSdk.init(context, miAdChannelId, "汤姆猫水上乐园", new MIMOAdSdkConfig.Builder()
                                    .setDebug(true).setStaging(false).build(),
                            new IMediationConfigInitListener() {
                                @Override
                                public void onSuccess() {
                                    Log.d(TAG, "Xiaomi SDK inited succ");
                                    isInited = true;
                                }

                                @Override
                                public void onFailed(int i) {
                                    Log.d(TAG, "Xiaomi SDK inited failed errorCode：" + i);
                                    isInited = false;
                                }
                            });
        } else {
            Log.i(TAG, "Xiaomi SDK already inited, return");
        }
    }
}
