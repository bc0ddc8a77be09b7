// Stand-in for the HMS Ads SDK's rewarded-ad load listener (ads are not rebuilt).
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
