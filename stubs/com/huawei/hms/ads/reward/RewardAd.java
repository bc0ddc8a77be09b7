// Stand-in for the HMS Ads SDK's rewarded ad (ads are not rebuilt): loads at once; the local full-screen placeholder grants the reward when closed.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;

import standin.ads.PlaceholderAd;
import standin.ads.StandInAd;

public class RewardAd {
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        StandInAd.post(() -> {
            loaded = true;
            listener.onRewardedLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, final RewardAdStatusListener listener) {
        loaded = false;
        PlaceholderAd.showFullScreen(activity, "Huawei " + adId, () -> { }, () -> {
            listener.onRewarded(new Reward("reward", 1));
            listener.onRewardAdClosed();
        });
        listener.onRewardAdOpened();
    }
}
