/*
 * Loads and shows a rewarded video ad through the ad SDK, using a shared instance that keeps the
 * loaded ad, the chosen orientation and a pending-show flag between calls. loadAd either shows an
 * ad already marked pending or calls requestAd. requestAd loads one ad for the configured
 * placement and, when needShow is false, shows it at once. showRewardVideo attaches a listener
 * that forwards playback, reward, click and close events to the stored ADCallback.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class RewardVideoAdManager {
    public static RewardVideoAdManager instance;
    /**
     * Null until first measured; once set it is reused by every later load and never measured
     * again.
     */
    public Boolean landscape;
    public KsRewardVideoAd rewardVideoAd;
    /**
     * Set when an ad loads with needShow true; the next loadAd consumes it and shows the stored ad
     * instead of making a request.
     */
    public boolean showPending = false;
    public final static String TAG = "RewardVideoActivity";
    public ADCallback callback;

    public static RewardVideoAdManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdManager();
        }
        return instance;
    }

    //加载广告
    public void loadAd(Activity activity,ADCallback callback) {
        this.callback = callback;
        // A screen narrower than it is tall counts as portrait; for example 1080 by 2340 gives
        // false, while a square or wider screen, or any exception, gives true.
        if (landscape == null) {//判断广告方向
            try {
                WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
                WindowManager manager = activity.getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(outMetrics);
                attr.width = outMetrics.widthPixels;
                attr.height = outMetrics.heightPixels;
                if (attr.width < attr.height) {
                    landscape = false;
                } else {
                    landscape = true;
                }
            } catch (Exception e) {
                landscape = true;
            }
        }

        // Cleared before showing, so the following loadAd makes a fresh request.
        if (showPending) {
            showPending = false;
            if (landscape) {//如果是横向广告
                showRewardVideo(activity,new KsVideoPlayConfig.Builder()
                        .showLandscape(true).build());
            } else {
                showRewardVideo(activity,null);
            }
        } else {
            requestAd(activity,false);
        }
    }

    public void requestAd(Activity activity,boolean needShow) {
        // Drops the previous ad, so showRewardVideo reports an error if this request fails or is
        // still pending.
        rewardVideoAd = null;
        if (landscape == null) {
            try {
                WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
                WindowManager manager = activity.getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(outMetrics);
                attr.width = outMetrics.widthPixels;
                attr.height = outMetrics.heightPixels;
                if (attr.width < attr.height) {
                    landscape = false;
                } else {
                    landscape = true;
                }
            } catch (Exception e) {
                landscape = true;
            }
        }
        // The scene carries the placement code, a back URL and the orientation measured above.
        KsScene scene = new KsScene.Builder(Long.valueOf(AdConfig.platformFiveRewardCode))
                .setBackUrl("ksad://returnback")
                .screenOrientation(landscape ? 2 : 1)// 设置屏幕方向：横屏2，竖屏1
                .build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onRequestResult(int i) {
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onAdError(code, msg);
                }
                Log.i(TAG, "激励视频广告请求失败" + code + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // onAdLoadSuccess fires before the ad is stored, and only the first ad in the list
                // is kept.
                if (list != null && list.size() > 0) {
                    if (callback != null) {
                        callback.onAdLoadSuccess();
                    }
                    rewardVideoAd = list.get(0);
                    Log.i(TAG, "激励视频广告请求成功");
                    // With needShow true the ad is held for the next loadAd call instead of being
                    // shown now.
                    if (needShow) {
                        showPending = true;
                    } else {
                        // The landscape config asks the SDK for a landscape player; portrait
                        // passes a null config.
                        if (landscape) {
                            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                                    .showLandscape(true)
                                    .build();
                            showRewardVideo(activity,config);
                        } else {
                            showRewardVideo(activity,null);
                        }
                    }
                } else {
                    // An empty or null list is reported as error code 1.
                    if (callback != null) {
                        callback.onAdError(1, "广告列表为空");
                    }
                }
            }
        });
    }

    private void showRewardVideo(Activity activity,KsVideoPlayConfig playConfig) {
        // Shows only an ad that is loaded and still enabled; otherwise it reports error code 2.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    callback.onAdClose();
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // The extra code is passed as the message text; for example an extra of 3
                    // becomes "3".
                    callback.onAdError(code,extra+"");
                }

                @Override
                public void onVideoPlayEnd() {
                    callback.onAdCompleted();
                }

                @Override
                public void onVideoPlayStart() {
                    callback.onAdShown();
                }

                @Override
                public void onVideoSkipToEnd(long l) {
                    // Skipping to the end is reported as a close without completing the video.
                    callback.onAdVideoNoCompleteClosed();
                }

                @Override
                public void onRewardVerify() {
                    callback.onRewarded();
                }

                @Override
                public void onAdClicked() {
                    callback.onAdClicked();
                }
            });
            // The listener is attached before showing, so events from the start of playback reach
            // the callback.
            rewardVideoAd.showRewardVideoAd(activity, playConfig);
        } else {
            callback.onAdError(2, "暂无可用激励视频广告");
        }
    }
}
