// Stand-in for the Vivo ad SDK (ads are not rebuilt): what happens to an interstitial; SDK versions report readiness with or without the video flag.
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoInterstitialAdListener {
    default void onAdReady() {
    }

    default void onAdReady(boolean video) {
        onAdReady();
    }

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdShow();

    void onAdClose();
}
