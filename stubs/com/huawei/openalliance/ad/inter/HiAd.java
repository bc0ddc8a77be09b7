// Stand-in for the Huawei ads kit's settings object (ads are not rebuilt): keeps the log and user-info switches.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    private static final HiAd instance = new HiAd();
    private boolean logEnabled;
    private boolean userInfoEnabled;

    public static HiAd getInstance(Context context) {
        return instance;
    }

    public void initLog(boolean enable, int level) {
        logEnabled = enable;
    }

    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }
}
