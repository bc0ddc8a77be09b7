/*
 * Loads one express-template feed ad into a caller-supplied container through the ad SDK's
 * NativeExpressAD and forwards its events to an ADCallback. A shared instance holds the current
 * activity, loader, callback and rendered view. Each load builds a new loader whose listener swaps
 * the previous view for the first one returned, attaches it and starts rendering, so success is
 * reported in two stages: loaded, then shown once rendering succeeds. Cleanup is tied to the host
 * activity through ReleaseOnDestroy, and video settings come from the activity's launch Intent via
 * buildVideoOption.
 */
package com.game.officialad.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.game.officialad.callback.ADCallback;
import com.game.officialad.c.AdConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressFeedAdManager {
    public static final String TAG = "GDTNativeExpressFeedAd";
    /**
     * Last view received by onADLoaded; destroyed when a newer one arrives or when the release
     * hook for the bound activity runs.
     */
    public NativeExpressADView adView;//结果
    public NativeExpressAD expressAD;
    public static NativeExpressFeedAdManager instance;
    public ADCallback callback;
    public Activity activity;

    /**
     * Created lazily on the first call and reused afterwards, so every caller shares the same
     * fields.
     */
    public static NativeExpressFeedAdManager getInstance() {
        if (instance == null) {
            instance = new NativeExpressFeedAdManager();
        }
        return instance;
    }

    /**
     * The listener reads the callback field when each event fires, not the adCallback argument, so
     * a later load with another callback also receives events from views loaded earlier.
     */
    public void load(final Activity activity, final ViewGroup container, ADCallback adCallback) {
        this.callback = adCallback;
        // The hook is registered only when the host changes, so repeated loads in one activity do
        // not stack hooks.
        if (this.activity != activity) {
            releaseOnDestroy(activity);
        }
        this.activity = activity;
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        expressAD = new NativeExpressAD(activity, adSize, AdConfig.platformOneFeedCode, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                callback.onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                Log.i(TAG, "onADLoaded: " + adList.size());
                // Destroying the old view before replacing the reference releases the previous ad
                // when the same slot is reloaded.
                if (adView != null) {
                    adView.destroy();
                }
                // onADClosed of an earlier ad may have hidden and emptied the slot, so it is shown
                // and cleared before the new view goes in.
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                adView = adList.get(0);
                // 2: 视频广告
                if (adView.getBoundData().getAdPatternType() == 2) {
                    adView.setMediaListener(mediaListener);
                }
                // Load success is reported before the view is attached and rendered; the render
                // outcome arrives later through onRenderSuccess or onRenderFail.
                callback.onAdLoadSuccess();
                container.addView(adView);
                adView.render();
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // Code 2 is this class's own value for a render failure, not one taken from an
                // AdError.
                callback.onAdError(2, "渲染失败");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                callback.onAdShown();
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                callback.onAdClicked();
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i(TAG, "onADClosed");
                // Clearing and hiding happen only when the slot still holds views; onAdCompleted
                // is reported either way.
                if (container != null && container.getChildCount() > 0) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
                callback.onAdCompleted();

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // A null option, from a missing Intent or a true none_option extra, leaves the SDK's
        // default video settings in place.
        VideoOption videoOption = NativeExpressFeedAdManager.buildVideoOption(activity.getIntent());
        if (videoOption != null) {
            expressAD.setVideoOption(videoOption);
        }
        expressAD.loadAD(1);
    }

    /**
     * The cleanup destroys the view and clears loader and activity only if the manager is still
     * bound to host. Example: after load(A) then load(B), A's hook finds activity == B and leaves
     * B's ad alone.
     */
    private void releaseOnDestroy(final Activity host) {
        ReleaseOnDestroy.register(host, () -> {
            if (activity == host) {
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
                expressAD = null;
                activity = null;
            }
        });
    }

    /**
     * Attached only to video ads in onADLoaded; its callbacks just log.
     */
    public NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart: ");
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: ");
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: ");
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoCached");
        }
    };

    /**
     * Each absent extra takes the default shown, so an Intent carrying only mute=false gives
     * auto-play policy 1, unmuted auto-play, cover image, progress bar and detail page on, and
     * user control off.
     */
    public static VideoOption buildVideoOption(Intent intent) {

        if (intent == null) {
            return null;
        }
        boolean noOption = intent.getBooleanExtra("none_option", false);
        if (noOption) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder()
                .setAutoPlayPolicy(intent.getIntExtra("network", 1))
                .setAutoPlayMuted(intent.getBooleanExtra("mute", true))
                .setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false))
                .setNeedCoverImage(intent.getBooleanExtra("need_cover", true))
                .setNeedProgressBar(intent.getBooleanExtra("need_progress", true))
                .setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true))
                .setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
        return builder.build();
    }
}
