package com.ixtenix.engine.ads;

import android.content.Context;

import com.ixtenix.ads.adapters.BaseAdapter;

import java.util.Set;

/**
 * The channel's ad provider: it registers the channel's adapters with O7Ads and shows or hides its
 * banner. The provider the app set up (ChinaAdapters.init) is the one the SDK asks.
 */
public abstract class BaseProvider {

    protected static BaseProvider mBaseProvider;

    public static BaseProvider getInstance() {
        return mBaseProvider;
    }

    public abstract Set<BaseAdapter> getAdapters(Context context);

    public abstract void showBanner();

    public abstract void hiddenBanner();
}
