/*
 * Loads one CSJ express feed ad at the requested size, using the position code in
 * AdConfig.platformTwoFeedCode, and puts it into the caller's container. The singleton holds one
 * ad at a time: a new load destroys the previous ad before keeping the new one. It attaches the
 * interaction and dislike listeners and only then calls render. A successful render swaps the
 * container's contents for the ad view, and a dismiss or a dislike choice empties the container.
 * Every event is reported to the ADCallback passed to loadAd.
 */
package com.game.officialad.activity;

import android.app.Activity;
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

/**
 * CSJ express feed ad of a given size (position type 5), put into the container once rendered.
 */
public class ExpressBannerManager {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares the same
     * expressAd.
     */
    public static ExpressBannerManager instance;
    /**
     * The ad from the last successful load. It stays set until the next successful load destroys
     * and replaces it.
     */
    public TTNativeExpressAd expressAd;

    public static ExpressBannerManager getInstance() {
        if (instance == null) {
            instance = new ExpressBannerManager();
        }
        return instance;
    }

    /**
     * Width and height go to setExpressViewAcceptedSize. The container and callback are captured
     * by the listeners, so callback must not be null, because every outcome calls it.
     */
    public void loadAd(final Activity activity, int adType, final ViewGroup container, int width, int height, final ADCallback callback) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.platformTwoFeedCode)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        TTAdNative adNative = AdManager.getInstance().getAdNative(activity);
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onAdLoadFail(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as onAdLoadFail with code 0 and "no ad". The
                // previously held ad is left untouched in that case.
                if (ads == null || ads.isEmpty()) {
                    callback.onAdLoadFail(0, "no ad");
                    return;
                }
                // The old ad is destroyed before it is overwritten, so an earlier ad is never left
                // undestroyed behind the field.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                // Success is reported before render, so a render failure that comes later arrives
                // as onAdError, not as onAdLoadFail.
                callback.onAdLoadSuccess();
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callback.onAdShown();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        callback.onAdError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float w, float h) {
                        // The container is cleared first so that it holds only this ad's view.
                        container.removeAllViews();
                        container.addView(view);
                    }

                    @Override
                    public void onAdDismiss() {
                        container.removeAllViews();
                        callback.onAdClose();
                    }
                });
                // Picking a dislike reason closes the ad the same way a dismiss does. Showing or
                // cancelling the dislike dialog reports nothing.
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        container.removeAllViews();
                        callback.onAdClose();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Render is called last, after both listeners are set, so that its success or
                // failure reaches them.
                expressAd.render();
            }
        });
    }
}
