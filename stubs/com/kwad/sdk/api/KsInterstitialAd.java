// Stand-in for the KS ad SDK's interstitial (outside SDK): a local placeholder in a dialog.
package com.kwad.sdk.api;

import standin.ads.StandInAd;

import android.app.Activity;

public class KsInterstitialAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);
    }

    private final long posId;
    private AdInteractionListener listener;

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config argument is ignored here, unlike the SDK, which applies it to how the ad is
     * shown.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        StandInAd.showFullScreen(activity, String.valueOf(posId), v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        }, () -> {
            if (listener != null) {
                listener.onAdClosed();
            }
        });
        if (listener != null) {
            listener.onAdShow();
        }
    }
}
