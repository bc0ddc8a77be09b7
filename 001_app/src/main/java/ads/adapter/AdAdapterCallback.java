package ads.adapter;

import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;

/**
 * Callback interface for ad lifecycle events.
 */
public interface AdAdapterCallback {
    void onAdLoaded();

    /**
     * Load failures carry an AdLoadError; show failures arrive separately as AdShowError.
     */
    void onAdLoadFailed(AdLoadError loadError);

    default void onAdWillShow() {
    }

    default void onAdShown() {
    }

    default void onAdClosed() {
    }

    void onAdShowFailed(AdShowError showError);

    default void onAdCompleted() {
    }

    default void onAdClicked() {
    }

    default void onReward() {
    }

    // Events that only some networks report; a listener overrides the ones it handles.

    default void onAdExposed() {
    }

    default void onAdSkipped() {
    }

    default void onAdExpired() {
    }

    default void onAdRefresh() {
    }

    default void onAdReload() {
    }

    default void onAdTimeout() {
    }
}
