package com.ixtenix.talkingfriends.bradedex.config;

import android.content.Context;

/** The limit code's name for the channel settings: the lib_billing PlatformConfig, loaded from the same asset. */
public class PlatformConfig {
    public static void init(Context context) {
        getInstance().init(context);
    }

    public static com.braletor.lib_billing.common.config.PlatformConfig getInstance() {
        return com.braletor.lib_billing.common.config.PlatformConfig.getInstance();
    }
}
