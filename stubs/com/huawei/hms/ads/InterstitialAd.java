// Stand-in for the HMS Ads SDK's interstitial (ads are not rebuilt): loads at once and shows the local full-screen placeholder ad.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import standin.ads.PlaceholderAd;
import standin.ads.StandInAd;

public class InterstitialAd {
    private String adId;
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        StandInAd.post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        PlaceholderAd.showFullScreen(activity, "Huawei " + adId, () -> listener.onAdClicked(), () -> listener.onAdClosed());
        listener.onAdOpened();
    }
}
