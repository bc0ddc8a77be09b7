package ads.adapter;

import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;

/**
 * Callback interface for ad lifecycle events.
 */
public interface AdAdapterCallback {
    void onLoaded();

    /**
     * Load failures carry an AdLoadError; show failures arrive separately as AdShowError.
     */
    void onLoadFailed(AdLoadError loadError);

    void onShown();

    void onClosed();

    void onShowFailed(AdShowError showError);

    void onCompleted();

    void onClicked();

    void onRewarded();
}
