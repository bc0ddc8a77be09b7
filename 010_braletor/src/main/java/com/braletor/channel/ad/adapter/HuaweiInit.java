/*
 * Performs HMS ad SDK setup once by means of a static flag. The first call turns on SDK logging at
 * INFO level, and each later call from any adapter only logs and returns.
 */
package com.braletor.channel.ad.adapter;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;

public class HuaweiInit {
    private static String TAG = "LogUtils_" + HuaweiInit.class.getName();
    public static boolean isInited = false;

    /**
     * SDK Init, only once.
     *
     * @param context activity
     */
    public static void init(Context context) {
        if (isInited) {
            Log.i(TAG, "HuaweiInit SDK already Inited, return");
            return;
        }
        isInited = true;
        /* 开启Log */
        HiAd.getInstance(context).initLog(true, Log.INFO);
    }

}
