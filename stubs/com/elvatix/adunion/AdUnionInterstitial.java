// Stand-in for the 4399 ad union SDK's interstitial (outside ad SDK): loads on creation, shows a local full-screen placeholder.
package com.elvatix.adunion;

import standin.ads.PlaceholderAd;

import android.app.Activity;
import android.text.TextUtils;

import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

public class AdUnionInterstitial {
    private final Activity activity;
    private final String positionId;
    private final OnAuInterstitialAdListener listener;
    private boolean loaded;

    public AdUnionInterstitial(Activity activity, final String positionId, final OnAuInterstitialAdListener listener) {
        this.activity = activity;
        this.positionId = positionId;
        this.listener = listener;
        AdUnionSDK.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (AdUnionSDK.appId == null || TextUtils.isEmpty(positionId)) {
                    listener.onInterstitialLoadFailed("not initialised or no position id");
                } else {
                    loaded = true;
                    listener.onInterstitialLoaded();
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        PlaceholderAd.showFullScreen(activity, "4399 interstitial " + positionId, () -> { }, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialClosed();
            }
        });
    }
}
