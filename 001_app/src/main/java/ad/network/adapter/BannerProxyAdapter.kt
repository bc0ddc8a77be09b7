/*
 * Adapts an external banner proxy to the AbstractBannerAd lifecycle. loadAd bumps the show
 * counter, refreshes the IBA status when enabled, and starts the proxy load with proxyListener.
 * That listener routes the proxy's callbacks back into the base class. createFilterContext then
 * reads the counter and the stored IBA status to describe this adapter to the filters.
 * createContentView supplies the banner view returned by the proxy.
 */
package ad.network.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import ads.adapter.AdAdapterCallback
import ads.adapter.BannerAdapter as BannerAdProxy
import ads.adapter.error.AdLoadError
import ads.adapter.error.AdShowError
import app.ads.type.BannerMode
import mobile.ads.inventory.core.AppServices
import app.ads.adapter.IbaStatus
import app.ads.events.AdEventListener as AdEventDispatcher
import adapter.filters.AdapterFilter
import adapter.filters.state.FilterRequest as FilterContext
import ad.fill.Loader as TaskExecutorService
import ads.banner.AbstractBannerAd
import java.util.Locale

class BannerProxyAdapter(
    adProviderId: String?,
    id: String?,
    val userConsent: Boolean,
    val ibaEnabled: Boolean,
    priority: Int,
    timeoutMillis: Int,
    weight: Int,
    adapterFilters: List<AdapterFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutorService,
    dispatcher: AdEventDispatcher,
    val proxy: BannerAdProxy,
    price: Double
) : AbstractBannerAd(
    adProviderId,
    id,
    userConsent,
    priority,
    timeoutMillis,
    weight,
    adapterFilters,
    appServices,
    taskExecutorService,
    dispatcher,
    price
) {
    /**
     * Most callbacks call base-class handlers directly on whatever thread the proxy uses. A
     * completed ad is ignored.
     */
    val proxyListener: AdAdapterCallback = object : AdAdapterCallback {
        override fun onAdLoaded() {
            onSuccess()
        }

        override fun onAdLoadFailed(adLoadError: AdLoadError) {
            onFailure(adLoadError)
        }

        override fun onAdShowFailed(adShowError: AdShowError) {
            // Only show failures are posted to eventExecutor and not handled inline.
            eventExecutor.post { onShowFailed(adShowError) }
        }

        override fun onAdExpired() {
            onExpired()
        }

        override fun onAdRefresh() {
            this@BannerProxyAdapter.refresh(true)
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
        // The value is the number of loadAd calls so far: after two loads, loadCount is 2. Storage
        // is fixed at 0 of 1 and the load cap at -1.
        context.loadCount = showCounter.get()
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

    override fun createContentView(): View? {
        return proxy.show()
    }

    override fun getBannerAdSize(context: Context): BannerMode {
        // A proxy that reports no size gets BannerMode.NORMAL.
        return proxy.getBannerSize(context) ?: BannerMode.NORMAL
    }

    override fun loadAd(activity: Activity) {
        // Incremented before the load starts, so a filter context made during the load already
        // counts it.
        showCounter.incrementAndGet()
        if (ibaEnabled) {
            // Runs before proxy.load, so the status stored in AdStatusRegistry is current when
            // createFilterContext reads it.
            AdStatusRegistry.updateIbaStatus(adNetworkName, userConsent, appServices)
        }
        proxy.load(activity, proxyListener)
    }

    override fun destroy() {
        proxy.clean()
    }

    init {
        // The network name is lowercased with Locale.ROOT, so "Kidoz" also turns preloading off.
        // Bidmachine and bytedance keep preloading but lose auto-refresh.
        when (adNetworkName.lowercase(Locale.ROOT)) {
            "kidoz" -> preloadEnabled = false
            "bidmachine", "bytedance" -> autoRefreshEnabled = false
        }
    }
}
