// Stand-in for the Vivo ad SDK (ads are not rebuilt): what happens to a banner or interstitial of the older ad API.
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdReady();

    void onAdClick();

    void onAdClosed();
}
