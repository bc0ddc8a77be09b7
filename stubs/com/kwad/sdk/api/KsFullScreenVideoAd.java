// Stand-in for the KS ad SDK's full-screen video (outside SDK): a local placeholder in a dialog; closing it counts as played.
package com.kwad.sdk.api;

import standin.ads.StandInAd;

import android.app.Activity;

public class KsFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private final long posId;
    private FullScreenVideoAdInteractionListener listener;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config argument is ignored here, unlike the SDK, which applies it to the playback (for
     * example its orientation), and this placeholder never reports a skip or a play error.
     */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        StandInAd.showFullScreen(activity, String.valueOf(posId), v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onVideoPlayEnd();
                listener.onPageDismiss();
            }
        });
        if (listener != null) {
            listener.onVideoPlayStart();
        }
    }
}
