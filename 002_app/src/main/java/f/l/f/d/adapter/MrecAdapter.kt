/*
 * Wraps an MrecProxy as a mediation MREC adapter. Setup, load, clean and destroy are forwarded to
 * the proxy. The SdkListener passed on each load maps proxy callbacks onto the base adapter's
 * events. The IBA registry is refreshed before a load and read back in buildFilterContext, but
 * only when useIba is true. A null priority becomes 1, and no network-specific preload or reuse
 * flags are set.
 */
package f.l.f.d.adapter

import android.app.Activity
import app.ads.inventory.api.proxy.MrecProxy
import app.ads.inventory.api.proxy.SdkListener
import app.ads.inventory.api.proxy.error.AdRequestError
import ads.adapter.error.AdShowError
import app.ads.inventory.AppServices
import app.ads.inventory.mediation.core.adapter.IbaStatus
import app.ads.inventory.mediation.core.adapter.dispatch.Dispatcher
import navidad.mediation.debug.AdapterFilter
import app.ads.inventory.mediation.core.adapter.filter.context.FilterContext
import navidad.executor.TaskExecutorService
import app.ads.mrec.BaseMrecAdapter

class MrecAdapter(
    adProviderId: String?,
    sdkId: String?,
    private val isBidding: Boolean,
    private val useIba: Boolean,
    priority: Int?,
    adapterFilters: List<AdapterFilter>?,
    appServices: AppServices?,
    taskExecutorService: TaskExecutorService,
    dispatcher: Dispatcher,
    private val proxy: MrecProxy,
    weight: Double,
) : BaseMrecAdapter(
    adProviderId,
    sdkId,
    isBidding,
    priority ?: 1,
    adapterFilters,
    appServices,
    taskExecutorService,
    dispatcher,
    weight,
) {

    /**
     * Reused across loads; each callback calls the base event method with the same meaning.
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
            onAdImpressionFired(true)
        }

        override fun onShowFailed(adShowError: AdShowError) {
            // Show failures are posted through the dispatcher instead of being handled inside the
            // proxy callback.
            this@MrecAdapter.dispatcher.post { onAdFailedToShow(adShowError) }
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

    override fun clean() {
        proxy.clean()
    }

    override fun buildFilterContext(): FilterContext {
        // Stays IBA_NOT_SET unless useIba is true, in which case the registry supplies the status
        // for adNetworkName.
        var ibaStatus = IbaStatus.IBA_NOT_SET
        val advertisingId = deviceInfo.advertisingInfo.id
        if (useIba) {
            ibaStatus = IbaRegistry.getIba(adNetworkName)
        }
        return FilterContext().apply {
            // Always reports a load count of -1 and priority -1, with position 0 and a limit of 1.
            loadCount = -1
            priority = -1
            adNetworkName = this@MrecAdapter.adNetworkName
            this.advertisingId = advertisingId
            this.ibaStatus = ibaStatus
            position = 0
            limit = 1
            isFallback = false
            isBidding = this@MrecAdapter.isBidding
        }
    }

    override fun load(activity: Activity) {
        // The registry is refreshed before the proxy starts loading.
        if (useIba) {
            IbaRegistry.updateIba(adNetworkName, isBidding, appServices)
        }
        proxy.load(activity, listener)
    }

    override fun destroy() {
        // Unlike clean, destroy is forwarded separately, so the base class decides when each proxy
        // call happens.
        proxy.destroy()
    }

    override fun setup(activity: Activity) {
        proxy.setup(activity)
    }
}
