/*
 * Display adapter base that passes all its construction arguments unchanged to the session base
 * class and adds a show step. Showing runs on the UI thread: it checks the thread, stores the
 * caller's show callback on the adapter settings, then asks the banner proxy to show in the given
 * activity.
 */
package app.ads.navidad.display

import android.app.Activity
import androidx.annotation.UiThread
import mobile.ads.inventory.core.AppServices
import ad.network.adapter.BannerAdapter
import app.ads.adapter.AdAdapterSession
import app.ads.adapter.AdAdapterShowCallback
import app.ads.events.AdEventListener
import sdk.inventory.ads.core.formats.display.DisplayAdapter
import adapter.filters.AdapterFilter
import ad.fill.Loader

abstract class BaseNavidadDisplayAdapter(
    placementId: String?,
    adapterConfig: String?,
    testMode: Boolean,
    placementInfo: Int,
    adapterFilters: List<AdapterFilter>?,
    providedServices: AppServices?,
    adapterConfiguration: Loader,
    adapterLoaderInterceptor: AdEventListener?,
    loadTimeoutSeconds: Double
) :
    AdAdapterSession(
        placementId,
        adapterConfig,
        testMode,
        placementInfo,
        adapterFilters,
        providedServices,
        adapterConfiguration,
        adapterLoaderInterceptor,
        loadTimeoutSeconds
    ), DisplayAdapter {
    @UiThread
    override fun show(activity: Activity, showCallback: AdAdapterShowCallback) {
        scheduler.checkUiThread()
        // The callback is set on the adapter's listener before the proxy is asked to show.
        adapterSettings.setShowCallback(showCallback)
        (this as BannerAdapter).adProxy.show(activity)
    }
}
