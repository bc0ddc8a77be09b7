// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): a loaded rewarded video, shown as a placeholder dialog; it counts as watched through when the dialog is closed.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import standin.ads.PlaceholderAd;

public class MMRewardVideoAd {

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, com.xiaomi.ad.mediation.MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final String positionId;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(String positionId) {
        this.positionId = positionId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        PlaceholderAd.showFullScreen(activity, "mi " + positionId, () -> listener.onAdClicked(this), () -> {
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward(true));
            listener.onAdClosed(this);
        });
        listener.onAdShown(this);
    }

    public void destroy() {
        listener = null;
    }
}
