/*
 * Wraps a BannerProxy as a mediation banner adapter. Setup, load, show and clean are passed
 * straight to the proxy. A single SdkListener, handed to the proxy on every load, turns the
 * proxy's callbacks into the base adapter's event methods. Each load raises a load counter, and
 * buildFilterContext later reads that counter into the filter context, together with the IBA
 * status when useIba is set. Construction turns off preloading or ad reuse for certain network
 * names.
 */
package f.l.f.d.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.inventory.api.proxy.BannerProxy
import app.ads.inventory.api.proxy.SdkListener
import app.ads.inventory.api.proxy.error.AdRequestError
import ads.adapter.error.AdShowError
import app.ads.api.type.BannerSize
import app.ads.inventory.AppServices
import app.ads.inventory.mediation.core.adapter.IbaStatus
import app.ads.inventory.mediation.core.adapter.dispatch.Dispatcher
import navidad.mediation.debug.AdapterFilter
import app.ads.inventory.mediation.core.adapter.filter.context.FilterContext
import navidad.executor.TaskExecutorService
import ads.navidad.display.BaseBannerAdapter

class BannerAdapter(
    adProviderId: String?,
    sdkId: String?,
    private val isBidding: Boolean,
    private val useIba: Boolean,
    priority: Int,
    minRefresh: Int,
    maxRefresh: Int,
    adapterFilters: List<AdapterFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutorService,
    dispatcher: Dispatcher,
    private val proxy: BannerProxy,
    weight: Double,
) : BaseBannerAdapter(
    adProviderId,
    sdkId,
    isBidding,
    priority,
    minRefresh,
    maxRefresh,
    adapterFilters,
    appServices,
    taskExecutorService,
    dispatcher,
    weight,
) {

    /**
     * Falls back to BannerSize.NORMAL whenever the proxy reports no size for the given context.
     */
    override fun getBannerAdSize(context: Context): BannerSize =
        proxy.getBannerSize(context) ?: BannerSize.NORMAL

    /**
     * One listener instance serves every load of this adapter, and each callback forwards to the
     * base method with the same meaning.
     */
    private val listener = object : SdkListener {
        override fun onLoadSuccess() {
            onAdLoaded()
        }

        override fun onLoadFailed(adRequestError: AdRequestError) {
            onAdFailedToLoad(adRequestError)
        }

        override fun onReleased() {
            onAdReleased()
        }

        override fun onImpression() {
            // Always passes true to onAdImpressionFired.
            onAdImpressionFired(true)
        }

        override fun onShowFailed(adShowError: AdShowError) {
            // Only the show failure is posted through the dispatcher. onAdFailedToShow therefore
            // runs when the dispatcher executes it, not inline inside the proxy callback.
            this@BannerAdapter.dispatcher.post { onAdFailedToShow(adShowError) }
        }

        // Completion events are ignored for this format.
        override fun onCompleted() {
        }

        override fun onClosed() {
            onAdClosed()
        }

        override fun onClicked() {
            onAdClicked()
        }
    }

    init {
        // Matches on the lowercased network name, so "BidMachine" becomes "bidmachine" and
        // disables canPreload. "kidoz" disables canReuseAd, and any other name keeps the base
        // defaults.
        when (adNetworkName.lowercase()) {
            "bytedance",
            "bidmachine",
            -> {
                canPreload = false
            }

            "kidoz",
            -> {
                canReuseAd = false
            }
            else -> Unit // Do nothing
        }
    }

    override fun clean() {
        proxy.clean()
    }

    override fun buildFilterContext(): FilterContext {
        // Takes a snapshot of the counter that load raises, so the context reflects every load
        // started so far.
        val loadCount = loadCount.get()
        val advertisingId = deviceInfo.advertisingInfo.id
        // Stays IBA_NOT_SET unless useIba is true, in which case the registry value for this
        // network name replaces it.
        var ibaStatus = IbaStatus.IBA_NOT_SET
        if (useIba) {
            ibaStatus = IbaRegistry.getIba(adNetworkName)
        }
        return FilterContext().apply {
            this.loadCount = loadCount
            // Priority, position, limit and fallback are fixed values here, not taken from this
            // adapter's configuration.
            priority = -1
            adNetworkName = this@BannerAdapter.adNetworkName
            this.advertisingId = advertisingId
            this.ibaStatus = ibaStatus
            position = 0
            limit = 1
            isFallback = false
            isBidding = this@BannerAdapter.isBidding
        }
    }

    override fun load(activity: Activity) {
        // The count is raised before the proxy is asked to load, so it includes the current
        // attempt even if that attempt fails.
        loadCount.incrementAndGet()

        if (useIba) {
            // The IBA registry is refreshed before the proxy load, and only when useIba is set.
            IbaRegistry.updateIba(adNetworkName, isBidding, appServices)
        }
        proxy.load(activity, listener)
    }

    /**
     * Returns the proxy's view directly, with no wrapping or caching.
     */
    override fun show(): View = proxy.show()

    override fun setup(activity: Activity) {
        proxy.setup(activity)
    }
}
