/*
 * Loads a CSJ rewarded video using the position code in AdConfig.platformTwoInterstitialCode, in
 * the activity's orientation. When the ad loads, it gets a listener that maps its events onto the
 * ADCallback, and it is kept in rewardVideoAd. The show happens in onRewardVideoCached, on the ad
 * that method receives. A reward is reported only when the SDK verifies it.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.e.AdManager;

/**
 * CSJ rewarded video for an interstitial position of type 12: loaded on request and shown once
 * cached.
 */
public class RewardVideoManager {
    /**
     * Created on the first getInstance call and reused, so rewardVideoAd is shared across calls.
     */
    public static RewardVideoManager instance;
    /**
     * The ad from the last successful load. It is overwritten by each new load.
     */
    public TTRewardVideoAd rewardVideoAd;

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    /**
     * Callback must not be null, because every outcome calls it. A new call starts a new load
     * whether or not an earlier ad is still held.
     */
    public void showAd(final Activity activity, int adType, final ADCallback callback) {
        // For example, a landscape activity requests TTAdConstant.HORIZONTAL, and any other
        // orientation requests VERTICAL.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.platformTwoInterstitialCode)
                .setSupportDeepLink(true)
                .setOrientation(landscape ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .build();
        TTAdNative adNative = AdManager.getInstance().getAdNative(activity);
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is reported through onAdError, not onAdLoadFail.
                callback.onAdError(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Success is reported when the ad data arrives. This is before caching and before
                // the show.
                callback.onAdLoadSuccess();
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        callback.onAdShown();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        callback.onAdClose();
                    }

                    @Override
                    public void onVideoComplete() {
                        callback.onAdCompleted();
                    }

                    @Override
                    public void onVideoError() {
                        callback.onAdError(0, "video error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int error, String errorMsg) {
                        // onRewarded fires only when rewardVerify is true. The amount, the name
                        // and the error details are not passed on.
                        if (rewardVerify) {
                            callback.onRewarded();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is reported as closing before the video completed.
                        callback.onAdVideoNoCompleteClosed();
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // The ad is shown in the activity that requested it, as soon as it is cached.
                ad.showRewardVideoAd(activity);
            }
        });
    }
}
