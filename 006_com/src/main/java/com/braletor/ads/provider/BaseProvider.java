package com.braletor.ads.provider;

import android.content.Context;

import com.braletor.ads.adapter.BaseAdapter;

import java.util.Set;

/**
 * The three flags stay false until setAdType runs. Subclasses decide which adapters register
 * returns for the context.
 */
public abstract class BaseProvider {
    protected boolean hasBanner;
    protected boolean hasInter;
    protected boolean hasReward;
    /**
     * Native ads are not switched by setAdType: a channel with a native adapter registers it.
     */
    protected boolean hasNative = true;

    public void setAdType(boolean hasBanner, boolean hasInter, boolean hasReward) {
        this.hasBanner = hasBanner;
        this.hasInter = hasInter;
        this.hasReward = hasReward;
    }

    public abstract Set<BaseAdapter> register(Context context);

}
