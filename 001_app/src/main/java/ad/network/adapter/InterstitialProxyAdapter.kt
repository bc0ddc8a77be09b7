/*
 * Adapts an external interstitial proxy to the AbstractInterstitialAd lifecycle. loadAd refreshes
 * the IBA status when enabled and starts the proxy load with proxyListener, which forwards load,
 * expiry, refresh, timeout and reload callbacks to the base class. showAd hands the activity to
 * the proxy. Unlike the banner adapter, it keeps no load counter.
 */
package ad.network.adapter

import android.app.Activity
import ads.adapter.AdAdapterCallback
import ads.adapter.InterstitialAdapter as InterstitialAdProxy
import ads.adapter.error.AdLoadError
import ads.adapter.error.AdShowError
import mobile.ads.inventory.core.AppServices
import app.ads.adapter.IbaStatus
import app.ads.events.AdEventListener as AdEventDispatcher
import adapter.filters.AdapterFilter
import adapter.filters.state.FilterRequest as FilterContext
import ad.fill.Loader as TaskExecutorService
import mobile.ads.inventory.core.unit.interstitial.AbstractInterstitialAd

/**
 * A null priority becomes 1 before it reaches the base class.
 */
class InterstitialProxyAdapter(
    adProviderId: String,
    id: String?,
    val userConsent: Boolean,
    val ibaEnabled: Boolean,
    priority: Int?,
    adapterFilters: List<AdapterFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutorService,
    dispatcher: AdEventDispatcher,
    val proxy: InterstitialAdProxy,
    price: Double
) : AbstractInterstitialAd(
    adProviderId,
    id,
    userConsent,
    priority ?: 1,
    adapterFilters,
    appServices,
    taskExecutorService,
    dispatcher,
    price
) {
    /**
     * Same mapping as the banner adapter: show failures are posted to eventExecutor, the other
     * callbacks run inline, and completion is ignored.
     */
    val proxyListener: AdAdapterCallback = object : AdAdapterCallback {
        override fun onAdLoaded() {
            onSuccess()
        }

        override fun onAdLoadFailed(adLoadError: AdLoadError) {
            onFailure(adLoadError)
        }

        override fun onAdShowFailed(adShowError: AdShowError) {
            eventExecutor.post { onShowFailed(adShowError) }
        }

        override fun onAdExpired() {
            onExpired()
        }

        override fun onAdRefresh() {
            this@InterstitialProxyAdapter.refresh(true)
        }

        override fun onAdTimeout() {
            onTimeout()
        }

        override fun onAdReload() {
            onReload()
        }

        override fun onAdCompleted() {
        }
    }

    override fun setup(activity: Activity) {
        proxy.setup(activity)
    }

    override fun createFilterContext(): FilterContext {
        val context = FilterContext(null)
        // loadCount is fixed at -1 here, not taken from a counter.
        context.loadCount = -1
        context.storageCount = 0
        context.storageCapacity = 1
        context.loadCap = -1
        context.consentString = adNetworkName
        context.placementId = adSelection?.adUnits?.id
        context.ibaInitValue = userConsent
        context.ibaStatus =
            if (ibaEnabled) AdStatusRegistry.getIbaStatus(adNetworkName) else IbaStatus.IBA_NOT_SET
        context.sdkStateKnown = false
        return context
    }

    override fun showAd(activity: Activity) {
        proxy.show(activity)
    }

    override fun loadAd(activity: Activity) {
        // Updating the registry before the load keeps the ibaStatus read by createFilterContext
        // current.
        if (ibaEnabled) {
            AdStatusRegistry.updateIbaStatus(adNetworkName, userConsent, appServices)
        }
        proxy.load(activity, proxyListener)
    }

    override fun destroy() {
        proxy.clean()
    }

    init {
        // This compares adProviderId exactly, case included, so "Kidoz" keeps preloading on.
        if (adProviderId == "kidoz") {
            preloadEnabled = false
        }
    }
}
