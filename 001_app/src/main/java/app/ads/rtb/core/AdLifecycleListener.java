/*
 * Callbacks for a shown creative's lifecycle: load, categorised error, show, click and close.
 */
package app.ads.rtb.core;

import ads.adapter.error.AdErrorCategory;
public interface AdLifecycleListener {

    void onAdLoaded();

    void onError(AdErrorCategory errorCategory, String errorMessage);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
