package com.braletor.ads.provider;

import android.app.Application;
import android.util.Log;

import com.braletor.ads.Constant;

/**
 * Application-start part of a channel's ad provider (com.braletor.channel.ad.provider.
 * &lt;lib_ad_reflex_class_name&gt;Init), run by AdStarUp: a channel whose SDK must start with the
 * process does it in init.
 */
public abstract class BaseProviderInit {
    protected Application application;

    public void init(Application application) {
        Log.d(Constant.TAG, "BaseProviderInit--init " + getClass().getName());
        this.application = application;
    }
}
