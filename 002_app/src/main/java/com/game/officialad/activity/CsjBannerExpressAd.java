/*
 * Loads one express banner ad from the ad SDK into a caller-supplied container and forwards its
 * events to an ADCallback. loadBannerAd records the activity and container on the shared instance,
 * empties the container and requests a single ad. When an ad arrives, it destroys any previously
 * held ad, keeps the new one, attaches interaction and dislike listeners, and calls render. The
 * rendered view is placed in the container on render success, and choosing a dislike reason
 * empties the container again. The static accessors let the anonymous listeners reach the
 * instance's fields.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.e.AdManager;

import java.util.List;

public class CsjBannerExpressAd {
    public static final String TAG = "CSJBannerExpressAd";

    /**
     * Shared instance created on the first getInstance call. Every load goes through it, so its
     * fields describe the most recent request.
     */
    public static CsjBannerExpressAd instance;

    /**
     * The ad currently held. It is destroyed before a newly loaded ad takes its place, so at most
     * one is kept here.
     */
    public TTNativeExpressAd expressAd;
    public TTAdDislike dislikeDialog;
    public ViewGroup container;
    public Activity activity;
    /**
     * Reset to false each time a new ad is taken from a load result.
     */
    public boolean hasRendered = false;
    public long loadTime = 0;
    public Boolean pendingLoad;
    public boolean closed = false;

    /**
     * Creates the instance lazily on the first call. Later calls return the same object.
     */
    public static CsjBannerExpressAd getInstance() {
        if (instance == null) {
            instance = new CsjBannerExpressAd();
        }
        return instance;
    }

    /**
     * Overwrites the stored activity and container on every call, so listeners from an earlier
     * request act on the latest container. adType is not read here.
     */
    public void loadBannerAd(final Activity act, int adType, ViewGroup viewContainer, ADCallback callback) {
        activity = act;
        container = viewContainer;
        // Clears whatever banner was shown before, so the container stays empty until the new ad
        // renders.
        container.removeAllViews();
        // The width is the container's current width in dp, which is 0 if it has not been laid out yet.
        // The height is fixed at 75.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AdConfig.platformTwoBannerCode)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(container.getWidth() / act.getResources().getDisplayMetrics().density, 75)
                .build();

        System.out.println("mExpressContainer.getHeight()"+ container.getHeight());
        TTAdNative adNative = AdManager.getInstance().getAdNative(act);
        // The listener reports either an error or a loaded list, and the callback is told the
        // outcome in either case.
        adNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + String.valueOf(message));
                callback.onAdError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e(TAG, "Callback --> onNativeExpressAdLoad");
                if (ads == null || ads.size() == 0) {
                    callback.onAdError(1, "no ad");
                    return;
                }
                // Load success is reported before rendering. A later render failure therefore
                // still reaches the callback as onAdError after onAdLoadSuccess.
                callback.onAdLoadSuccess();
                // Destroys the ad from the previous load before replacing the reference, so only
                // the newest ad stays alive.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                // 30 * 1000 gives 30000 milliseconds, i.e. a 30-second slide interval.
                expressAd.setSlideIntervalTime(30 * 1000);
                hasRendered = false;
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                    public void onRenderFail(View view, String reason, int code) {
                        Log.e(TAG, "Callback --> onRenderFail");
                        // The SDK passes reason before code, so the arguments are reordered to
                        // match onAdError(code, message).
                        callback.onAdError(code, reason);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.d(TAG, width + "---Callback --> onRenderSuccess complete---"+height);
                        // Render success is reported as onAdCompleted. The rendered view then
                        // replaces anything left in the container.
                        callback.onAdCompleted();
                        getContainer(CsjBannerExpressAd.this).removeAllViews();
                        getContainer(CsjBannerExpressAd.this).addView(view);
                    }
                });
                // The dislike dialog is bound to the stored activity. Choosing a reason removes
                // the banner by emptying the container, and cancel or show do nothing.
                expressAd.setDislikeCallback(getActivity(CsjBannerExpressAd.this), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        getContainer(CsjBannerExpressAd.this).removeAllViews();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
                // The outcome arrives through onRenderSuccess or onRenderFail on the interaction
                // listener set above.
                expressAd.render();

            }
        });
    }
    /**
     * Static accessors used from the anonymous listeners. The setters assign the field and return
     * the new value.
     */
    public static Activity getActivity(CsjBannerExpressAd bannerExpressAd) {
        return bannerExpressAd.activity;
    }
    public static ViewGroup getContainer(CsjBannerExpressAd bannerExpressAd) {
        return bannerExpressAd.container;
    }
    public static TTNativeExpressAd getExpressAd(CsjBannerExpressAd bannerExpressAd) {
        return bannerExpressAd.expressAd;
    }
    public static TTNativeExpressAd setExpressAd(CsjBannerExpressAd bannerExpressAd,TTNativeExpressAd value) {
        bannerExpressAd.expressAd = value;
        return bannerExpressAd.expressAd;
    }
    public static boolean setRendered(CsjBannerExpressAd bannerExpressAd,boolean value) {
        bannerExpressAd.hasRendered = value;
        return bannerExpressAd.hasRendered;
    }
}
