// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): the reward of a watched video.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
    public final boolean mIsRewardVerify;

    MMAdReward(boolean verified) {
        this.mIsRewardVerify = verified;
    }
}
