// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): a rewarded video request.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSlot;

public class MMAdRewardVideo extends MMAdSlot {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }

    public MMAdRewardVideo(Context context, String positionId) {
        super(positionId);
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        answer(() -> listener.onRewardVideoAdLoaded(new MMRewardVideoAd(positionId)), listener::onRewardVideoAdLoadError);
    }
}
