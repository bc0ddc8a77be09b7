/*
 * Static init entry point that both Vivo adapters call from setUp with the activity and app id.
 */
package com.braletor.channel.ad.adapter;

import android.app.Activity;

public class VivoInit {
    private static String TAG = "LogUtils_" + VivoInit.class.getName();
    public static boolean  isInited = false;

    static public void init(Activity mActivity, String mediaId) {
    }
}
