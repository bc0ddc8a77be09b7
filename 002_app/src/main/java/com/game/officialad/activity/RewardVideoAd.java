/*
 * Loads and shows rewarded videos from a second ad SDK through one shared instance, relaying its
 * events to the caller's callback. preload fetches a video in advance: it stores the loaded ad,
 * records any error in errorCode and errorMessage, and sets showPending once that same ad is
 * cached. showAd shows the cached ad if showPending is set. Otherwise it reports a stored preload
 * error once, and failing that it loads a fresh video and plays it as soon as it is cached. Screen
 * orientation is measured once and reused for every later ad request.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.e.AdManager;
import com.game.officialad.f.DeviceIdHelper;

public class RewardVideoAd {
    public static final String TAG = "RewardVideoActivity";
    public static RewardVideoAd instance;
    /**
     * Holds the most recently loaded ad from either preload or showAd; a fresh load in showAd
     * replaces it, which keeps an older preload's cache event from setting showPending.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Null until first measured, then true for landscape and false for portrait; it is never
     * measured again.
     */
    public Boolean landscape;
    /**
     * Set only by the preload cache callback and cleared when showAd shows that video, so preload
     * must run again before another showAd can skip loading.
     */
    public boolean showPending = false;
    /**
     * -1 means no preload error is waiting. A preload failure is kept here until a later preload
     * is cached, and handed to the next showAd that finds no cached video.
     */
    public int errorCode = -1;
    /**
     * Message of the stored preload error, passed to the callback together with errorCode.
     */
    public String errorMessage = null;

    public static RewardVideoAd getInstance(){
        if (instance == null){
            instance = new RewardVideoAd();
        }
        return instance;
    }

    public void preload(final Activity context) {
        // Measured only while landscape is still null, so the first call fixes the orientation for
        // all later requests from preload and showAd.
        if (landscape == null) {
            try {
                WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
                WindowManager wm = context.getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                attrs.width = dm.widthPixels;
                attrs.height = dm.heightPixels;
                // Width not smaller than height counts as landscape; for example, 2340x1080 gives
                // true and 1080x2340 gives false.
                landscape = (attrs.width < attrs.height ? Boolean.FALSE : Boolean.TRUE);
            } catch (Exception ignore) {
                // Any exception while reading the window or display falls back to landscape.
                landscape = Boolean.TRUE;
            }
        }

        // 获取广告参数
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(AdConfig.platformTwoRewardCode)
                .setSupportDeepLink(true)
                //用户id
                .setUserID(DeviceIdHelper.getDeviceId())
                //设置旋转屏幕
                .setOrientation(landscape ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .build();

        // The request slot uses the reward placement code, the device id as user id and the
        // measured orientation; the loader comes from the shared AdManager for this activity.
        AdManager m = AdManager.getInstance();
        // 获取NativeAd，用于载入广告
        TTAdNative mTTAdNative = m.getAdNative(context);

        // 载入广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "(预加载)Callback --> " + "onError: " + code + ", " + String.valueOf(message));
                // Preload failures are not reported right away; they wait for the next showAd that
                // finds no ready video.
                errorCode = code;
                errorMessage = message;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Log.e(TAG, "Callback --> " + "onRewardVideoAdLoad(预加载)");

                // Stored on load, but showAd will not use it until the cache callback below
                // confirms this same ad.
                rewardVideoAd = ttRewardVideoAd;
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                Log.e(TAG, "csj预加载成功" + "Callback --> " + "onRewardVideoCached");
                // A successful cache discards any error left by an earlier preload.
                errorCode = -1;
                errorMessage = null;
                // Only this overload sets the ready flag, and only for the ad the field still
                // holds. The no-argument variant above does nothing.
                if (rewardVideoAd == ttRewardVideoAd) {
                    showPending = true;
                }
            }
        });
    }

    public void showAd(final Activity context, final int cnt, final ADCallback callback){
        // Ready path: the flag is cleared first, a listener bound to this call's callback is
        // attached, and the cached ad is shown; onAdLoadSuccess is not sent on this path.
        if (showPending){
            showPending = false;
            rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d(TAG, "Callback --> " + "rewardVideoAd show");
                    callback.onAdShown();
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d(TAG, "Callback --> " + "rewardVideoAd bar click");
                    callback.onAdClicked();
                }

                @Override
                public void onAdClose() {
                    // Close, completion and skip are each relayed to their own callback method.
                    callback.onAdClose();
                    Log.d(TAG, "Callback --> " + "rewardVideoAd close");
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "Callback --> " + "rewardVideoAd complete");
                    callback.onAdCompleted();
                }

                @Override
                public void onVideoError() {
                    Log.e(TAG, "Callback --> " + "rewardVideoAd error");
                    // This event carries no SDK code, so a fixed code 0 and message "0" are sent.
                    callback.onAdError(0,"0");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int error, String errorMsg) {
                    String errorStr = "verify:"+rewardVerify+" amount:"+rewardAmount+" name:"+rewardName;
                    Log.e(TAG, "Callback --> " + errorStr);
                    // Reported only when rewardVerify is true. The amount and name are
                    // only logged.
                    if (rewardVerify) {
                        callback.onRewarded();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                    callback.onAdVideoNoCompleteClosed();
                }
            });

            //展示已预加载的广告
            rewardVideoAd.showRewardVideoAd(context);
        }else {
            // A stored preload error is reported instead of trying a new load, and errorCode is
            // reset so the following call loads normally.
            if (errorCode != -1){
                callback.onAdError(errorCode, errorMessage);
                errorCode = -1;
                return;
            }
            // Same one-time orientation measurement as in preload, for a showAd that runs before
            // any preload.
            if (landscape == null) {
                try {
                    WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
                    WindowManager wm = context.getWindowManager();
                    DisplayMetrics dm = new DisplayMetrics();
                    wm.getDefaultDisplay().getMetrics(dm);
                    attrs.width = dm.widthPixels;
                    attrs.height = dm.heightPixels;
                    landscape = (attrs.width < attrs.height ? Boolean.FALSE : Boolean.TRUE);
                } catch (Exception ignore) {
                    landscape = Boolean.TRUE;
                }
            }

            // 获取广告参数
            AdSlot adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(AdConfig.platformTwoRewardCode)
                    .setSupportDeepLink(true)
                    //用户id
                    .setUserID(DeviceIdHelper.getDeviceId())
                    //设置旋转屏幕
                    .setOrientation(landscape ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                    .build();

            // Unlike preload, this load sends errors and success straight to this call's callback
            // and touches neither showPending nor the stored error.
            AdManager m = AdManager.getInstance();
            // 获取NativeAd，用于载入广告
            TTAdNative mTTAdNative = m.getAdNative(context);

            // 载入广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "Callback --> " + "onError: " + code + ", " + String.valueOf(message));
                    callback.onAdError(code,message);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    Log.e(TAG, "Callback --> " + "onRewardVideoAdLoad");
                    callback.onAdLoadSuccess();

                    // Once the field holds this new ad, a preload still in flight no longer
                    // matches it, so that preload's cache event cannot set showPending.
                    rewardVideoAd = ttRewardVideoAd;
                    rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "Callback --> " + "rewardVideoAd show");
                            callback.onAdShown();

                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d(TAG, "Callback --> " + "rewardVideoAd bar click");
                            callback.onAdClicked();
                        }

                        @Override
                        public void onAdClose() {
                            callback.onAdClose();
                            Log.d(TAG, "Callback --> " + "rewardVideoAd close");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d(TAG, "Callback --> " + "rewardVideoAd complete");
                            callback.onAdCompleted();
                        }

                        @Override
                        public void onVideoError() {
                            Log.e(TAG, "Callback --> " + "rewardVideoAd error");
                            callback.onAdError(0,"0");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int error, String errorMsg) {
                            String errorStr = "verify:"+rewardVerify+" amount:"+rewardAmount+" name:"+rewardName;
                            Log.e(TAG, "Callback --> " + errorStr);
                            if (rewardVerify) {
                                callback.onRewarded();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.e(TAG, "Callback --> rewardVideoAd has onSkippedVideo");
                            callback.onAdVideoNoCompleteClosed();
                        }
                    });
                }

                @Override
                public void onRewardVideoCached() {
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                    // The video plays directly from this callback; this path never sets
                    // showPending, so a later showAd does not replay it.
                    Log.e(TAG, "Callback --> " + "onRewardVideoCached");
                    //在视频缓存成功的回调后调用播放视频
                    ttRewardVideoAd.showRewardVideoAd(context);
                }
            });
        }
    }

}
