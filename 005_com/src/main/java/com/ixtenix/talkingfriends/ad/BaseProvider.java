/*
 * Base ad provider that records which ad kinds are wanted. Its register, exit and getRewarded
 * hooks do nothing, and two of them return null, until a subclass overrides them.
 */
package com.ixtenix.talkingfriends.ad;

import android.content.Context;

import com.ixtenix.ads.adapters.BaseAdapter;

import java.util.Set;

public class BaseProvider {
    protected boolean hasBanner;
    protected boolean hasInterstitial;
    protected boolean hasVideo;

    public void setAdType(boolean hasBanner, boolean hasInterstitial, boolean hasVideo) {
        this.hasBanner = hasBanner;
        this.hasInterstitial = hasInterstitial;
        this.hasVideo = hasVideo;
    }

    public Set<BaseAdapter> register(Context context) {
        return null;
    }

    public void exit(Context context) {
    }

    public Object getRewarded() {
        return null;
    }
}
