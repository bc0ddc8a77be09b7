// Stand-in for the NGA ad SDK (ads are not rebuilt): the SDK instance; a video or interstitial is a local placeholder shown as a dialog (a video is watched through when closed), a banner a placeholder view put in its container.
package cn.sirius.nga;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;

import java.util.Map;

import standin.ads.PlaceholderAd;

public class NGASDKFactory {
    private static final NGASDK SDK = new NGASDK() {
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean started;

        @Override
        public void init(Activity activity, Map<String, Object> params, final InitCallback callback) {
            // Only the appId entry is read; any other parameters and the activity are ignored in
            // this stub.
            final Object appId = params.get("appId");
            main.post(() -> {
                if (appId == null || TextUtils.isEmpty(appId.toString()) || "null".equals(appId)) {
                    callback.fail(new IllegalArgumentException("appId is empty"));
                    return;
                }
                started = true;
                callback.success();
            });
        }

        @Override
        public void loadAd(final NGAVideoProperties properties) {
            final NGAVideoListener listener = properties.getListener();
            main.post(() -> {
                listener.onRequestAd();
                if (!started || TextUtils.isEmpty(properties.getPositionId()) || "null".equals(properties.getPositionId())) {
                    listener.onErrorAd(600, "no ad for position " + properties.getPositionId());
                    return;
                }
                listener.onReadyAd(new NGAVideoController() {
                    private boolean shown;

                    @Override
                    public void showAd() {
                        if (shown) {
                            listener.onErrorAd(701, "video already played");
                            return;
                        }
                        shown = true;
                        // A local placeholder dialog stands in for a video from the NGA ad
                        // service; closing it always reports completion and then close, whether or
                        // not anything was watched.
                        PlaceholderAd.showFullScreen(properties.getActivity(), "nga " + properties.getPositionId(),
                                listener::onClickAd, () -> {
                                    listener.onCompletedAd();
                                    listener.onCloseAd();
                                });
                        listener.onShowAd();
                    }
                });
            });
        }

        @Override
        public void loadAd(final NGABannerProperties properties) {
            final NGABannerListener listener = properties.getListener();
            main.post(() -> {
                listener.onRequestAd();
                if (!available(properties.getPositionId()) || properties.getContainer() == null) {
                    listener.onErrorAd(600, "no ad for position " + properties.getPositionId());
                    return;
                }
                listener.onReadyAd((NGABannerController) () -> {
                    // A local placeholder view, not an ad from the NGA service, replaces whatever
                    // the container held.
                    View banner = PlaceholderAd.bannerView(properties.getActivity(), "nga " + properties.getPositionId());
                    banner.setOnClickListener(v -> listener.onClickAd());
                    properties.getContainer().removeAllViews();
                    properties.getContainer().addView(banner);
                    listener.onShowAd();
                });
            });
        }

        @Override
        public void loadAd(final NGAInsertProperties properties) {
            final NGAInsertListener listener = properties.getListener();
            main.post(() -> {
                listener.onRequestAd();
                if (!available(properties.getPositionId())) {
                    listener.onErrorAd(600, "no ad for position " + properties.getPositionId());
                    return;
                }
                listener.onReadyAd((NGAInsertController) () -> {
                    PlaceholderAd.showFullScreen(properties.getActivity(), "nga " + properties.getPositionId(),
                            listener::onClickAd, listener::onCloseAd);
                    listener.onShowAd();
                });
            });
        }

        private boolean available(String positionId) {
            return started && !TextUtils.isEmpty(positionId) && !"null".equals(positionId);
        }
    };

    public static NGASDK getNGASDK() {
        return SDK;
    }
}
