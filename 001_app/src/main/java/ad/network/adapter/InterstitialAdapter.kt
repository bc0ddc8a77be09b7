/*
 * Adapts a banner ad proxy to AbstractBannerView by forwarding setup, loadAd, cleanUp and release
 * to adProxy and turning the proxy's callbacks into base-class calls through adListener. A null
 * loadCount is passed up as 1. IBA state is shared with other adapters through AdStatusRegistry
 * under adNetworkName: with ibaEnabled set, loadAd settles the entry first and buildFilterContext
 * reads it later.
 */
package ad.network.adapter

import ads.adapter.AdAdapterCallback
import ads.adapter.BannerAdapter as BannerAdProxy
import ads.banner2.AbstractBannerView
import ad.fill.Loader
import app.ads.adapter.IbaStatus
import app.ads.events.AdEventListener
import adapter.filters.AdapterFilter
import adapter.filters.state.FilterRequest
import mobile.ads.inventory.core.AppServices
import ads.adapter.error.AdLoadError
import ads.adapter.error.AdShowError
import android.app.Activity

class InterstitialAdapter(
    adProviderId: String?,
    adUnitId: String?,
    private val consentGiven: Boolean,
    private val ibaEnabled: Boolean,
    loadCount: Int?,
    filters: List<AdapterFilter>?,
    appServices: AppServices?,
    taskExecutorService: Loader,
    dispatcher: AdEventListener,
    @JvmField val adProxy: BannerAdProxy,
    score: Double
) : AbstractBannerView(
    adProviderId, adUnitId, consentGiven, loadCount ?: 1, filters, appServices, taskExecutorService, dispatcher, score
) {

    private val adListener = object : AdAdapterCallback {
        override fun onAdLoaded() {
            onExpired()
        }

        override fun onAdLoadFailed(adRequestError: AdLoadError) {
            onFailure(adRequestError)
        }

        override fun onAdShown() {
            onSuccess()
        }

        override fun onAdCompleted() {
            refresh(true)
        }

        override fun onAdSkipped() {
            // not used by this adapter
        }

        override fun onAdShowFailed(adShowError: AdShowError) {
            scheduler.post { onShowFailed(adShowError) }
        }

        override fun onAdClosed() {
            onReload()
        }

        override fun onAdClicked() = onTimeout()
    }

    override fun cleanUp() {
        adProxy.clean()
    }

    override fun buildFilterContext(): FilterRequest {
        return FilterRequest().apply {
            ibaInitValue = consentGiven
            consentString = adNetworkName

            ibaStatus =
                if (ibaEnabled) {
                    // Returns null if no load with ibaEnabled has yet run for this network name,
                    // because the registry creates entries only in updateIbaStatus.
                    AdStatusRegistry.getIbaStatus(adNetworkName)
                } else {
                    IbaStatus.IBA_NOT_SET
                }

            storageCount = 0
            storageCapacity = 1
            sdkStateKnown = false

            placementId = adSelection?.adUnits?.id

            loadCap = -1
            loadCount = -1
        }
    }

    override fun loadAd(activity: Activity) {
        // The registry keeps the first status it sets. If the first load runs with consentGiven
        // false, the entry becomes IBA_SET_TO_FALSE and stays that way for the process, even if a
        // later load passes true.
        if (ibaEnabled) {
            // update IBA in registry prior to load
            AdStatusRegistry.updateIbaStatus(adNetworkName, consentGiven, appServices)
        }
        adProxy.load(activity, adListener)
    }

    /**
     * Does the same as cleanUp, so either base-class path releases the proxy.
     */
    override fun release() {
        adProxy.clean()
    }

    override fun setup(activity: Activity) {
        adProxy.setup(activity)
    }
}
