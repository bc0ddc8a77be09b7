/*
 * Shows full-screen interstitial ads from one shared instance, either straight after a load or
 * from an ad prepared earlier. preload builds an ad whose listener only sets readyToShow once
 * rendering produces a valid ad, and showAd then shows that ad at once. Without a ready ad, showAd
 * replaces any existing ad with a new one that shows itself when rendering succeeds. Both paths
 * close and destroy the previous ad first. The preload listener reports through the callback
 * field, which each showAd call overwrites.
 */
package com.game.officialad.activity;

import android.app.Activity;

import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class FullScreenVideoAd {
    public static final String TAG = "GDTFullScreenVideoAd";
    public static FullScreenVideoAd instance;
    public UnifiedInterstitialAD interstitialAd;
    /**
     * Set by showAd and read by the preload listener, so events of a preloaded ad go to the
     * callback passed by the latest showAd; it is null until the first showAd.
     */
    public ADCallback callback;
    /**
     * True only between a successful preload render and the next showAd or preload, each of which
     * clears it.
     */
    public boolean readyToShow = false;

    public static FullScreenVideoAd getInstance() {
        if (instance == null) {
            instance = new FullScreenVideoAd();
        }
        return instance;
    }

    public void showAd(final Activity context, int cnt, ADCallback callback) {

        // Stored before anything else so the preloaded ad's listener, which reads this field,
        // sends clicks and closes to this call's callback.
        this.callback = callback;
        // Ready path: the flag is cleared before showing, so the next showAd does not reuse this
        // ad and instead builds and loads a new one.
        if (readyToShow && interstitialAd != null) {
            readyToShow = false;
            interstitialAd.showFullScreenAD(context);
            // onAdLoadSuccess is not sent here; the preload listener sent it at render time to
            // whichever callback the field held then, if any.
            callback.onAdShown();
            return;
        }

        // The replaced ad is closed and destroyed before the field points at the new one.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
        }

        interstitialAd = new UnifiedInterstitialAD(context, AdConfig.platformOneFullScreenCode, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // Inside this listener the name callback means the showAd parameter, which shadows
                // the field, so it keeps reporting to this call's callback even after a later
                // showAd changes the field.
                callback.onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                callback.onAdCompleted();
            }

            @Override
            public void onRenderSuccess() {
                callback.onAdLoadSuccess();
                // The field is checked at render time; if it is null or isValid returns false,
                // error code 1 is sent, after onAdLoadSuccess has already gone out.
                if (interstitialAd != null && interstitialAd.isValid()) {
                    interstitialAd.showFullScreenAD(context);
                    callback.onAdShown();
                } else {
                    callback.onAdError(1, "请加载广告并渲染成功后再进行展示 ！");

                }
            }

            @Override
            public void onRenderFail() {
                // Codes 1 and 2 are set in this class, while onNoAD passes on the SDK's own code
                // and message.
                callback.onAdError(2, "广告渲染失败");

            }
        });
        interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            /**
             * 视频准备就绪。
             */
            @Override
            public void onVideoReady(long l) {
            }

            /**
             * 视频初始化。
             */
            @Override
            public void onVideoInit() {
            }

            /**
             * 视频开始播放
             */
            @Override
            public void onVideoStart() {
            }

            /**
             * 视频暂停播放
             */
            @Override
            public void onVideoPause() {
            }

            /**
             * 视频播放完毕
             */
            @Override
            public void onVideoComplete() {
            }

            /**
             * 视频出错
             */
            @Override
            public void onVideoError(AdError adError) {
            }

            /**
             * 详情页 打开
             */
            @Override
            public void onVideoPageOpen() {
            }

            /**
             * 详情页 关闭
             */
            @Override
            public void onVideoPageClose() {
            }

            /**
             * 视频加载中
             */
            @Override
            public void onVideoLoading() {
            }
        });
        // Loading starts only after both listeners are attached, so render results reach the
        // listener above.
        interstitialAd.loadFullScreenAD();
    }

    /**
     * readyToShow is cleared at once, so a showAd that runs while this load is in progress takes
     * the load-and-show path and replaces this ad.
     */
    public void preload(final Activity context) {
        readyToShow = false;
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
        }

        interstitialAd = new UnifiedInterstitialAD(context, AdConfig.platformOneFullScreenCode, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // The null checks cover a preload that runs before any showAd has set the callback
                // field.
                if (callback != null) {
                    callback.onAdError(adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                if (callback != null) {
                    callback.onAdCompleted();
                }
            }

            /**
             * 渲染成功后标记为可展示，由 showAd 展示。
             */
            @Override
            public void onRenderSuccess() {
                if (callback != null) {
                    callback.onAdLoadSuccess();
                }
                if (interstitialAd != null && interstitialAd.isValid()) {
                    System.out.println("gdt全屏视频预加载success");
                    // Nothing is shown here; the ad waits until showAd finds this flag set.
                    readyToShow = true;
                } else {
                    if (callback != null) {
                        callback.onAdError(1, "广告无效");
                    }
                }
            }

            @Override
            public void onRenderFail() {
                if (callback != null) {
                    callback.onAdError(2, "广告渲染失败");
                }
            }
        });
        interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            /**
             * 视频准备就绪。
             */
            @Override
            public void onVideoReady(long l) {
            }

            /**
             * 视频初始化。
             */
            @Override
            public void onVideoInit() {
            }

            /**
             * 视频开始播放
             */
            @Override
            public void onVideoStart() {
            }

            /**
             * 视频暂停播放
             */
            @Override
            public void onVideoPause() {
            }

            /**
             * 视频播放完毕
             */
            @Override
            public void onVideoComplete() {
            }

            /**
             * 视频出错
             */
            @Override
            public void onVideoError(AdError adError) {
            }

            /**
             * 详情页 打开
             */
            @Override
            public void onVideoPageOpen() {
            }

            /**
             * 详情页 关闭
             */
            @Override
            public void onVideoPageClose() {
            }

            /**
             * 视频加载中
             */
            @Override
            public void onVideoLoading() {
            }
        });
        // readyToShow can become true only through onRenderSuccess above, after this load
        // finishes.
        interstitialAd.loadFullScreenAD();
    }
}
