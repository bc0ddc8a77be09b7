/*
 * Callback contract between ad adapters and the event handler. Adapter-level methods carry the
 * AdAdapter, whose request context they read, and session-level methods carry an AdAdapterSession;
 * the UI-thread ones cover show, click, dismiss and completion. Setters install the load and show
 * callbacks, cleanup resets between cycles and isLoaded reports load state. The default methods
 * map the HB renderer's names onto the core callbacks.
 */
package app.ads.events;

import androidx.annotation.UiThread;

import ads.adapter.error.AdLoadError;
import ads.adapter.error.AdShowError;
import app.ads.adapter.AdAdapter;
import app.ads.adapter.AdAdapterSession;
import app.ads.adapter.AdAdapterShowCallback;
import app.ads.adapter.AdLoadRequest;
import adapter.filters.AdapterFilter;
import ads.selection.navidad.AdRequestContext;

import java.util.Map;

public interface AdEventListener {

    void onHbLoadFailed(AdAdapter adapter,
                        AdLoadError error);

    /**
     * AdEventHandler reports this under the same once-flag as onHbLoadFailed and
     * onLoadFailedCallback.
     */
    void onLoadFailed(AdAdapter adapter,
                      AdLoadError error,
                      Double ecpm);

    void onLoadSucceeded(AdAdapterSession adAdapterSession);

    /**
     * In AdEventHandler this one tracks an event and goes to the load listener, while onLoadError
     * only goes to the load handler.
     */
    void onLoadFailedCallback(AdAdapterSession adAdapterSession,
                              AdLoadError error);

    void onLoadError(AdAdapterSession adAdapterSession,
                     AdLoadError error);

    @UiThread
    void onCompleted(AdAdapterSession adAdapterSession);

    @UiThread
    void onClicked(AdAdapterSession adAdapterSession);

    @UiThread
    void onAdShown(AdAdapterSession adAdapterSession);

    @UiThread
    void onShowCallbackInvoked(AdAdapterSession adAdapterSession);

    @UiThread
    void onShowFailed(AdAdapterSession adAdapterSession,
                      AdShowError error);

    @UiThread
    void onDismissed(AdAdapterSession adAdapterSession,
                     Boolean isCanceled);

    void onAdStored(AdAdapter adapter);

    void onPreload(AdAdapterSession adAdapterSession,
                   AdRequestContext adRequestContext);

    void onLoaded(AdAdapter adapter,
                  Double ecpm);

    void onLoadedWithData(AdAdapter adapter,
                          Map<String, String> extraData);

    void onHbBidResponse(AdAdapter adapter, String bidderClass, Double maxPrice, Boolean isSucccess);

    void onAdEvent(AdAdapter adapter, AdapterFilter filter);

    void onErrorEvent(AdAdapter adapter, AdapterFilter filter);

    @UiThread
    void setLoadCallback(AdLoadRequest adLoadRequest);

    @UiThread
    void setShowCallback(AdAdapterShowCallback adAdapterShowCallback);

    void cleanup();

    /**
     * In AdEventHandler it also claims the load, sharing its flag with onLoaded and
     * onLoadedWithData.
     */
    void onLoadComplete(AdAdapterSession adAdapterSession);

    boolean isLoaded();

    /**
     * The HB renderer's names for the loader events: loaded and failed with the price, the
     * request filtered for the HB loader, and the bid response when the load starts.
     */
    default void onAdLoaded(AdAdapter adapter, Double ecpm) {
        onLoaded(adapter, ecpm);
    }

    default void onAdLoadFailed(AdAdapter adapter, AdLoadError error, Double ecpm) {
        onLoadFailed(adapter, error, ecpm);
    }

    default void onAdFiltered(AdAdapter adapter, AdapterFilter filter) {
        onErrorEvent(adapter, filter);
    }

    /**
     * The primitive isSuccess is boxed on the way to onHbBidResponse, so the Boolean it receives
     * from this path is never null.
     */
    default void onAdLoadStarted(AdAdapter adapter, String bidderClass, Double maxPrice, boolean isSuccess) {
        onHbBidResponse(adapter, bidderClass, maxPrice, isSuccess);
    }
}
