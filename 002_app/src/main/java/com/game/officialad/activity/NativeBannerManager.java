/*
 * Loads one express feed ad, which the SDK lays out itself, and puts the rendered view into the
 * caller's container. loadAd saves the activity and container, requests a single ad 350 wide, and
 * on load destroys any previous ad before keeping the new one in expressAd. It then attaches an
 * interaction listener that maps SDK events onto ADCallback, sets a dislike callback and starts
 * rendering. A successful render binds a dislike callback again, attaches a download listener for
 * download ads, and replaces the container's contents with the rendered view.
 */
package com.game.officialad.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.game.officialad.c.AdConfig;
import com.game.officialad.callback.ADCallback;
import com.game.officialad.e.AdManager;

import java.util.List;

/**
 * A single shared instance keeps the activity, container and ad from the most recent load.
 */
public class NativeBannerManager {
    public static final String TAG = "CSJFeedAd";

    public ViewGroup container;
    public Activity activity;
    public static NativeBannerManager instance;
    /**
     * Holds the ad from the latest load. It is destroyed when the next load delivers an ad.
     */
    public TTNativeExpressAd expressAd;

    public static NativeBannerManager getInstance() {
        if (instance == null) {
            instance = new NativeBannerManager();
        }
        return instance;
    }

    /**
     * Called only from onRenderSuccess, and only for ads whose interaction type is 4 (download).
     */
    private void bindDownloadListener(TTNativeExpressAd expressAd) {
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * Called from onRenderSuccess after the dislike callback set in loadAd. Selecting a reason
     * clears the container field when it is not null.
     */
    private void bindDislike(TTNativeExpressAd ad) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (container != null) {
                    container.removeAllViews();
                }
                System.out.println("bindDislike");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }


    public void loadAd(Activity act, int height, ViewGroup containerView, final ADCallback back) {
        this.activity = act;
        this.container = containerView;
        // The width is fixed at 350 with height 0, instead of using the container's measured size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.platformTwoFeedCode)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //期望view的尺寸
                .setExpressViewAcceptedSize(350, 0)
                .build();

        TTAdNative mAdNative = AdManager.getInstance().getAdNative(act);
        mAdNative.loadNativeExpressAd(adSlot, new com.bytedance.sdk.openadsdk.TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
                back.onAdError( code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
                // Both a null list and an empty list are reported as error code 1 with the message
                // "no ad".
                if (ads == null || ads.size() == 0) {
                    back.onAdError(1, "no ad");
                    return;
                }
                // Success is reported before rendering, so a later render failure can also reach
                // the caller through onAdError.
                back.onAdLoadSuccess();
                // The previous ad is freed before its reference is replaced, so only one ad is
                // held at a time.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);

                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "Callback --> onAdClicked");
                        back.onAdClicked();
                    }
                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "Callback --> onAdShow show");
                        back.onAdShown();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e(TAG, "Callback --> onRenderFail" );
                        back.onAdError(code, msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Log.d(TAG, "Callback --> onRenderSuccess complete");
                        bindDislike(expressAd);
                        // 4: 下载类广告
                        if (expressAd.getInteractionType() == 4) {
                            bindDownloadListener(expressAd);
                        }
                        // The containerView parameter captured here is cleared and then given the
                        // rendered view, so it shows only this ad.
                        containerView.removeAllViews();
                        containerView.addView(view);
                    }

                    @Override
                    public void onAdDismiss() {
                        // A dismiss event is reported to the caller as onAdCompleted.
                        Log.d(TAG, "Callback --> onAdDismiss close");
                        back.onAdCompleted();
                    }
                });

                // This dislike callback is set at load time. bindDislike sets another one on the
                // same ad once rendering succeeds.
                expressAd.setDislikeCallback(act, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        System.out.println("setDislikeCallback");
                        if (containerView != null) {
                            containerView.removeAllViews();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });

                // Rendering starts only after all listeners are attached, so its success or
                // failure reaches them.
                expressAd.render();
            }
        });
    }

}
