// Stand-in for the CSJ ad SDK's start (outside SDK): starts with any app id and hands out the ad manager.
package com.bytedance.sdk.openadsdk;

import standin.ads.StandInAd;

import android.content.Context;

public class TTAdSdk {
    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Code of the stand-in's answer when no app id was given. */
    public static final int NO_APP_ID = 4000;
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.appId == null || config.appId.isEmpty()) {
            StandInAd.post(() -> callback.fail(NO_APP_ID, "app id missing"));
            return;
        }
        manager = new TTAdManager();
        StandInAd.post(callback::success);
    }

    public static TTAdManager getAdManager() {
        if (manager == null) {
            manager = new TTAdManager();
        }
        return manager;
    }
}
