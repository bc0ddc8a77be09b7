/*
 * Loads one template interstitial ad through the ad SDK on each showAd call, renders it and shows
 * it as soon as rendering succeeds. The shared instance keeps the current ad so that releaseAd can
 * drop it on dismissal or render failure, and listener events are forwarded to the caller's
 * callback.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.c.AdConfig;
import com.game.officialad.e.AdManager;

import java.util.List;

public class InterstitialAdManager {

    public static final String TAG = "CSJInterstitialAd";
    /**
     * Ad from the latest load; releaseAd clears it only if it still holds the same object.
     */
    public TTNativeExpressAd expressAd;
    public boolean ready = false;
    /**
     * Orientation measured on the first showAd and kept afterwards.
     */
    public Boolean landscape;
    public static InterstitialAdManager instance;

    /**
     * Creates the shared instance on the first call and returns the same one afterwards.
     */
    public static InterstitialAdManager getInstance() {
        if(instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    /**
     * Each call issues a fresh load with nothing preloaded, so the callback sees load success,
     * then show, click and dismiss events for that one ad.
     */
    public void showAd(Activity context, int orientation, ADCallback callback) {
        // Width not less than height means landscape; any failure while reading the window falls
        // back to landscape.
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
                .setCodeId(AdConfig.platformTwoInterstitialCode)//获取插全屏模板插屏广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setExpressViewAcceptedSize(350, 300) //期望模板广告view的size
                .build();

        TTAdNative mTTAdNative = AdManager.getInstance().getAdNative(context);
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
                callback.onAdError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
                // A null or empty list is reported as error code 1 with message no ad, and nothing
                // is rendered.
                if(ads == null || ads.size() == 0) {
                    callback.onAdError(1, "no ad");
                    return;
                }
                callback.onAdLoadSuccess();
                // Only the first ad is used, matching the count of one requested in the slot.
                final TTNativeExpressAd ad = ads.get(0);
                expressAd =  ad;
                ready = false;
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "Callback --> onAdClicked");
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "Callback --> onAdShow show");
                        callback.onAdShown();
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        Log.e(TAG, "Callback --> onRenderFail");
                        callback.onAdError(code, message);
                        // Render failure passes the SDK's code and message on, then destroys the
                        // ad.
                        releaseAd(ad);
                    }

                    @Override
                    public void onAdDismiss() {
                        Log.d(TAG, "Callback --> onAdDismiss close");
                        // Dismissal is reported as completion, then the ad is destroyed because it
                        // is never reused.
                        callback.onAdCompleted();
                        releaseAd(ad);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.d(TAG, "Callback --> onRenderSuccess complete");
                        // The ad is shown only after rendering succeeds, which render below
                        // starts.
                        ad.showInteractionExpressAd(context);
                    }
                });
                expressAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // Rendering starts only after both listeners are set, so render success or failure
                // reaches them.
                expressAd.render();
            }
        });


    }

    /**
     * Destroys the given ad in every case, but clears the shared field only while it still points
     * to that ad, so a newer ad loaded in the meantime is kept.
     */
    private void releaseAd(TTNativeExpressAd ad) {
        if (expressAd == ad) {
            expressAd = null;
        }
        ad.destroy();
    }
}
