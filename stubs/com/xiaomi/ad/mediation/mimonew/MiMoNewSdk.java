// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): starts the mediation SDK for an app id; an empty id fails.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    private static boolean debugLog;
    private static boolean staging;

    public static void setDebugLog(boolean on) {
        debugLog = on;
    }

    public static void setStaging(boolean on) {
        staging = on;
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config, IMediationConfigInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onFailed(-1);
            } else {
                listener.onSuccess();
            }
        });
    }
}
