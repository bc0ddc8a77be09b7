/*
 * Loads an interstitial ad through one shared instance and shows it as soon as it renders. Every
 * loadAd call closes and destroys any previous ad, builds a new one whose listeners report to that
 * call's callback, and starts loading. There is no separate preload step. When the ad closes, its
 * listener destroys it and clears the field, but only if the field still holds that same ad.
 */
package com.game.officialad.activity;

import android.app.Activity;

import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class InterstitialAd {
    public static final String TAG = "GDTInterstitialAd";

    public static InterstitialAd instance;


    /**
     * Null when no ad exists, including after the current ad has closed and its listener cleared
     * it.
     */
    public UnifiedInterstitialAD interstitialAd;

    public static  InterstitialAd getInstance(){
        if (instance == null){
            instance = new InterstitialAd();
        }
        return instance;
    }


    public void loadAd(final Activity context, int cnt, final ADCallback callback){

        // An earlier ad, whether still loading or showing, is closed and destroyed here, so a
        // second call replaces the first rather than queuing behind it.
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // The block above always leaves the field null, so a new ad is built on every call.
        if (interstitialAd == null) {
            // One-element array holding the ad this listener belongs to; the anonymous listener
            // can read it even though it is filled only after the constructor returns.
            final UnifiedInterstitialAD[] self = new UnifiedInterstitialAD[1];
            interstitialAd = new UnifiedInterstitialAD(context, AdConfig.platformOneInterstitialCode, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError adError) {
                    callback.onAdError(adError.getErrorCode(),adError.getErrorMsg());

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
                    // Comparing with self[0] stops an older ad's close event from destroying a
                    // newer ad that a later loadAd stored in the field.
                    if (interstitialAd != null && interstitialAd == self[0]) {
                        interstitialAd.destroy();
                        interstitialAd = null;
                    }

                }


                /**
                 * 渲染成功后展示插屏广告。
                 */
                @Override
                public void onRenderSuccess() {
                    callback.onAdLoadSuccess();

                    // If the field no longer holds a valid ad, error code 1 is sent after
                    // onAdLoadSuccess has already gone out.
                    if (interstitialAd != null && interstitialAd.isValid()) {
                        interstitialAd.show();
                        callback.onAdShown();

                    } else {
                        callback.onAdError(1,"请加载广告并渲染成功后再进行展示 ！");

                    }

                }

                @Override
                public void onRenderFail() {
                    callback.onAdError(2,"广告渲染失败");

                }
            });
            // Filled right after construction and before loading starts, so a close event of this
            // ad can be matched against it.
            self[0] = interstitialAd;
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
        }
        // Loading begins after both listeners are attached; the ad shows itself from
        // onRenderSuccess.
        interstitialAd.loadAD();
    }
}
