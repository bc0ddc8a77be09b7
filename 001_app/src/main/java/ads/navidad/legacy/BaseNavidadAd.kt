/*
 * Gives network adapters a shared base that joins the generic adapter session with the
 * NavidadAdAdapter contract. Readiness is read from adapterSettings. Showing calls
 * scheduler.checkUiThread, stores the show callback on adapterSettings, and then asks the
 * adapter's proxy to display into the supplied native views.
 */
package ads.navidad.legacy

import android.app.Activity
import androidx.annotation.UiThread
import ads.adapter.NativeAdViewBinder
import mobile.ads.inventory.core.AppServices
import app.ads.adapter.AdAdapterSession
import app.ads.adapter.AdAdapterShowCallback
import adapter.filters.AdapterFilter
import app.ads.events.AdEventListener
import ad.fill.Loader
import ad.network.adapter.RewardedAdapter as NativeNetworkAdapter

abstract class BaseNavidadAd(
    adUnitId: String?,
    name: String?,
    testMode: Boolean,
    priority: Int,
    filters: List<AdapterFilter>?,
    sdkContext: AppServices?,
    scheduler: Loader,
    adapterSettings: AdEventListener,
    timeout: Double,
) : AdAdapterSession(
    adUnitId, name, testMode, priority, filters, sdkContext, scheduler, adapterSettings, timeout
), NavidadAdAdapter {

    init {
        // shown is not declared in this class, so this sets the inherited flag; each new instance
        // starts as not shown.
        shown = false
    }

    @UiThread
    override fun isAdReady(): Boolean = adapterSettings.isLoaded()

    @UiThread
    override fun showAd2(
        activity: Activity,
        adAdapterShowCallback: AdAdapterShowCallback,
        nativeAdPlaceholderViews: NativeAdViewBinder,
    ) {
        scheduler.checkUiThread()
        // The callback is stored before show is called, so events the proxy raises while showing
        // can reach it. The cast that follows throws ClassCastException unless the subclass also
        // implements the RewardedAdapter imported as NativeNetworkAdapter.
        adapterSettings.setShowCallback(adAdapterShowCallback)
        (this as NativeNetworkAdapter).adProxy.show(activity, nativeAdPlaceholderViews)
    }
}
