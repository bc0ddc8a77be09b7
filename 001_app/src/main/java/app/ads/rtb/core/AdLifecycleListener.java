package app.ads.rtb.core;

import app.ads.inventory.api.adapter.error.AdErrorCategory;

/**
 * Receives the load, error, show, click and close events of an ad.
 */
public interface AdLifecycleListener {

    void onAdLoaded();

    void onError(AdErrorCategory errorCategory, String errorMessage);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
