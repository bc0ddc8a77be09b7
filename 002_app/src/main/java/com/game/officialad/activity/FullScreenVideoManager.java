/*
 * Requests, caches and shows full-screen video ads through the ad SDK, using one shared instance.
 * preload fetches an ad ahead of time and marks it cached once the SDK reports its media cached,
 * and a later showAd plays that ad at once. If nothing is cached, showAd loads a new ad and plays
 * it as soon as its media is cached. Both paths detect the screen orientation once and share the
 * stored ad, the cached flag, the orientation and the most recent callback.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.c.AdConfig;
import com.game.officialad.e.AdManager;

public class FullScreenVideoManager {

    public static final String TAG = "FullScreenVideo";
    /**
     * Most recently loaded ad, written by both load paths; showAd plays it directly only while
     * cached is also true.
     */
    public TTFullScreenVideoAd fullScreenAd;
    /**
     * Orientation used for ad requests: null until showAd or preload first measures it, then kept
     * for the life of the instance.
     */
    public Boolean landscape;
    /**
     * Set only by preload's cache event for the ad held in fullScreenAd, and cleared when a new
     * preload result arrives or showAd consumes it, so a preloaded ad is shown at most once.
     */
    public boolean cached = false;
    public static FullScreenVideoManager instance;
    /**
     * Callback from the latest showAd call; preload reports load success through it when one has
     * been set.
     */
    public ADCallback callback;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static FullScreenVideoManager getInstance() {
        if(instance == null) {
            instance = new FullScreenVideoManager();
        }
        return instance;
    }

    public void showAd(Activity context, int orientation, ADCallback adCallback) {
        this.callback = adCallback;
        // The flag is reset before showing so a second showAd loads a new ad instead of replaying
        // this one; listeners are attached here because preload attaches none, and they report to
        // this call's callback.
        if(cached && fullScreenAd != null) {
            cached = false;
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d(TAG, "Callback --> onFullScreenVideoAdLoad show");
                    adCallback.onAdShown();
                }

                @Override
                public void onAdVideoBarClick() {
                    Log.d(TAG, "Callback --> onFullScreenVideoAdLoad bar click");
                    adCallback.onAdClicked();
                }

                @Override
                public void onAdClose() {
                    // Closing only logs; the callback hears nothing on close.
                    Log.d(TAG, "Callback --> onFullScreenVideoAdLoad close");
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "Callback --> onFullScreenVideoAdLoad complete");
                    adCallback.onAdCompleted();
                }

                @Override
                public void onSkippedVideo() {
                    Log.e(TAG, "Callback --> onFullScreenVideoAdLoad has onSkippedVideo");
                    adCallback.onAdVideoNoCompleteClosed();
                }
            });
            fullScreenAd.showFullScreenVideoAd(context);
            return;
        }
        // Measured only once: width not less than height means landscape, so 1080 by 2340 pixels
        // gives portrait and a VERTICAL slot, and any failure while reading the window falls back
        // to landscape.
        if (landscape == null) {
            try {
                WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
                WindowManager wm = context.getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                attrs.width = dm.widthPixels;
                attrs.height = dm.heightPixels;
                if (attrs.width < attrs.height) {
                    landscape = false;
                } else {
                    landscape = true;
                }
            } catch (Exception e) {
                landscape = true;
            }
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.platformTwoFullScreenCode)
                .setSupportDeepLink(true)
                .setOrientation(landscape ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .build();

        TTAdNative mTTAdNative = AdManager.getInstance().getAdNative(context);
        // Load success is reported on load, but the ad is shown only when the SDK reports its
        // media cached, through the overload that receives the ad.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
                adCallback.onAdError(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
                adCallback.onAdLoadSuccess();
                // Stored without setting cached, so a later showAd will not replay this ad and
                // will load again.
                fullScreenAd = ad;
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> onFullScreenVideoAdLoad show");
                        adCallback.onAdShown();
                    }
                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> onFullScreenVideoAdLoad bar click");
                        adCallback.onAdClicked();
                    }
                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> onFullScreenVideoAdLoad close");
                    }
                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> onFullScreenVideoAdLoad complete");
                        adCallback.onAdCompleted();
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e(TAG, "Callback --> onFullScreenVideoAdLoad has onSkippedVideo");
                        adCallback.onAdVideoNoCompleteClosed();
                    }
                });
            }
            @Override
            public void onFullScreenVideoCached() {}
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoCached");
                ad.showFullScreenVideoAd(context);
            }
        });


    }

    /**
     * Loads an ad in the background with the same orientation detection and slot as showAd,
     * without showing it or attaching interaction listeners; load errors are only logged.
     */
    public void preload(Activity context) {
        if (landscape == null) {
            try {
                WindowManager.LayoutParams attrs = context.getWindow().getAttributes();
                WindowManager wm = context.getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                attrs.width = dm.widthPixels;
                attrs.height = dm.heightPixels;
                if (attrs.width < attrs.height) {
                    landscape = false;
                } else {
                    landscape = true;
                }
            } catch (Exception e) {
                landscape = true;
            }
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.platformTwoFullScreenCode)
                .setSupportDeepLink(true)
                .setOrientation(landscape ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .build();

        TTAdNative mTTAdNative = AdManager.getInstance().getAdNative(context);
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
                // callback is whatever the last showAd left, and stays null if showAd has never
                // run.
                if(callback != null) {
                    callback.onAdLoadSuccess();
                }
                // A new ad replaces the previous one, so readiness is reset until this ad's own
                // cache event arrives.
                cached = false;
                fullScreenAd = ad;
            }
            @Override
            public void onFullScreenVideoCached() {}
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoCached");
                // The identity check ignores a cache event from an older preload whose ad has
                // since been replaced, so that old event cannot mark the newer ad as ready.
                if (fullScreenAd == ad) {
                    cached = true;
                }
                System.out.println("csj全屏视频预加载成功");
            }
        });
    }
}
