// Stand-in for the Xiaomi (Mimo) ad mediation SDK (ads are not rebuilt): a loaded interstitial, shown as a placeholder dialog; closing the dialog closes the ad.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import standin.ads.PlaceholderAd;

public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    private final String positionId;
    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(String positionId) {
        this.positionId = positionId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        PlaceholderAd.showFullScreen(activity, "mi " + positionId, () -> listener.onAdClicked(this), () -> listener.onAdClosed(this));
        listener.onAdShown(this);
    }
}
