/*
 * Builds mediation adapters from adapter configuration. createAdapter picks a format by the
 * adTypeId string and obtains a provider and proxy pair, usually through createSdkProxy. It then
 * wraps the proxy in the adapter class for that format. Before choosing a format it writes the
 * pricing type and auto-display flags into config.ext, which is later passed to the provider's
 * create call. Priority, and for banners the refresh bounds, come from the adapter config first,
 * then the selector config, then a fixed default. As a network provider it reports an empty
 * implementation set, no network name and no supported ids.
 */
package f.l.f.d.adapter

import app.ads.inventory.api.proxy.AdapterProxyProvider
import app.ads.inventory.api.proxy.BannerProxy
import app.ads.inventory.api.proxy.InterstitialProxy
import app.ads.inventory.api.proxy.MrecProxy
import app.ads.inventory.api.proxy.SdkAd
import app.ads.inventory.api.proxy.SdkBannerProxy
import app.ads.inventory.api.proxy.SplashProxy
import app.ads.inventory.api.type.AdTypes
import app.ads.inventory.AppServices
import app.ads.inventory.mediation.core.adapter.AdAdapter
import app.ads.inventory.mediation.core.adapter.AdAdapter2
import app.ads.inventory.mediation.core.adapter.dispatch.AdDispatcher
import ad.mediation.adapter.AbstractAdNetworkProvider
import ad.mediation.adapter.ActivityHolder
import ad.mediation.adapter.AdapterFactory
import navidad.executor.TaskExecutorService
import app.navidad.logging.LoggerProvider
import app.ads.inventory.mediation.network.registry.AdNetwork
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig

/**
 * Internal Adapter Factory to create and resolve implementations for NavidAds Adapters.
 */
class NavidAdapterFactory(
    private val appServices: AppServices,
    private val filterFactory: AdapterFactory,
) : AbstractAdNetworkProvider() {
    /**
     * getImplementations returns this set itself, not a copy.
     */
    private val adapters: MutableSet<AdNetwork> = HashSet()

    override fun getImplementations(): Set<AdNetwork> {
        return adapters
    }

    override fun getNetworkName(): String? {
        // Always reports no network name.
        return null
    }

    /**
     * Returns false for every id and network, null included.
     */
    override fun isSupported(id: String?, adNetwork: AdNetwork?): Boolean {
        return false
    }

    override fun createAdapter(
        adTypeId: String,
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: NavidAdConfig.AdapterConfig,
        adSelectorConfig: NavidAdConfig.SelectorConfig,
        activityHolder: ActivityHolder?,
    ): AdAdapter? {
        // Filters are built once per call and given to whichever adapter gets created.
        val adapterFilters = filterFactory.createAdapters(adAdapterConfig, appServices)

        val adProviderId: String? = adAdapterConfig.adProviderId
        val sdkId: String? = adAdapterConfig.sdkId
        var adapter: AdAdapter2? = null

        // Writes into the caller's config ext map, so a repeated call on the same config
        // overwrites "pT". The key is set only when pricingType is non-null.
        adAdapterConfig.pricingType?.let {
            adAdapterConfig.ext["pT"] = it
        }
        // "aDS" is added only when autoDisplay is true; false leaves any existing entry untouched.
        if (adAdapterConfig.autoDisplay) {
            adAdapterConfig.ext["aDS"] = true
        }
        // An adTypeId with no branch here leaves adapter null, and null is returned.
        when (adTypeId) {
            "interstitial" -> {
                val sdkProxy = createSdkProxy(AdTypes.INTERSTITIAL, adAdapterConfig)
                if (sdkProxy != null) {
                    // Throws NullPointerException when the config has no adProviderId. A missing
                    // priority in both configs reaches InterstitialAdapter as null, which then
                    // uses 1.
                    adapter = InterstitialAdapter(
                        adProviderId!!,
                        sdkId,
                        adAdapterConfig.isBidding,
                        sdkProxy.first.isStaticIntegration,
                        adAdapterConfig.priority ?: adSelectorConfig.priority,
                        adapterFilters,
                        appServices,
                        taskExecutorService,
                        AdDispatcher(appServices),
                        sdkProxy.second as InterstitialProxy,
                        adAdapterConfig.weight(),
                    )
                }
            }
            "mrec" -> {
                val sdkProxy = createSdkProxy(AdTypes.MREC, adAdapterConfig)
                if (sdkProxy != null) {
                    // Unlike the interstitial branch, a null adProviderId is passed through.
                    adapter = MrecAdapter(
                        adProviderId,
                        sdkId,
                        adAdapterConfig.isBidding,
                        sdkProxy.first.isStaticIntegration,
                        adAdapterConfig.priority ?: adSelectorConfig.priority,
                        adapterFilters,
                        appServices,
                        taskExecutorService,
                        AdDispatcher(appServices),
                        sdkProxy.second as MrecProxy,
                        adAdapterConfig.weight(),
                    )
                }
            }
            "banner" -> {
                val sdkProxy = createSdkProxy(AdTypes.BANNER, adAdapterConfig)
                if (sdkProxy != null) {
                    // Each value takes the first non-null entry along its chain. For example, an
                    // adapter minRefresh of null with a selector minRefresh of 30 gives 30, and
                    // both null gives 1. The priority default here is 0.
                    adapter = BannerAdapter(
                        adProviderId,
                        sdkId,
                        adAdapterConfig.isBidding,
                        sdkProxy.first.isStaticIntegration,
                        adAdapterConfig.priority ?: adSelectorConfig.priority ?: 0,
                        adAdapterConfig.minRefresh ?: adSelectorConfig.minRefresh ?: 1,
                        adAdapterConfig.maxRefresh ?: adSelectorConfig.maxRefresh ?: 1,
                        adapterFilters,
                        appServices,
                        taskExecutorService,
                        AdDispatcher(appServices),
                        sdkProxy.second as BannerProxy,
                        adAdapterConfig.weight(),
                    )
                }
            }
            "video" -> {
                // For rewarded interstitials, it takes the first external REWARDED factory whose
                // implementationId equals the type's systemName and whose sdkId matches. Every
                // other adapter type uses the normal provider lookup under REWARDED.
                when (adAdapterConfig.adAdapterType) {

                    AdAdapterType.REWARDED_INTERSTITIAL -> {
                        val adType = AdTypes.REWARDED
                        val proxy =
                            appServices.sdkProviders.retrieveExternalSdkFactories(adType)
                                .firstOrNull { adapterProxyProvider ->
                                    adapterProxyProvider.implementationId == AdAdapterType.REWARDED_INTERSTITIAL.systemName &&
                                        adapterProxyProvider.sdkId == adAdapterConfig.sdkId
                                }
                                ?.let { adapterProxyProvider ->
                                    adapterProxyProvider to adapterProxyProvider.create(
                                        adAdapterConfig.requestParams,
                                        adAdapterConfig.ext,
                                        adAdapterConfig.isBidding,
                                    )
                                }
                        // Logs the error and yields null, so the ?.let below creates no adapter.
                        if (proxy == null) {
                            LoggerProvider.getLogger()
                                .error("Proxy could not be created. retrieveExternalSdkFactories or proxy is null for AdType $adType")
                            null
                        } else {
                            proxy
                        }
                    }

                    else -> createSdkProxy(AdTypes.REWARDED, adAdapterConfig)
                }?.let {
                    // Casting to InterstitialProxy throws ClassCastException if the provider
                    // created a different SdkAd type.
                    val proxy: Pair<AdapterProxyProvider, SdkAd> = it
                    adapter = RewardedProxyAdapter(
                        adProviderId!!,
                        sdkId,
                        adAdapterConfig.isBidding,
                        proxy.first.isStaticIntegration,
                        adAdapterConfig.priority ?: adSelectorConfig.priority,
                        adapterFilters,
                        appServices,
                        taskExecutorService,
                        AdDispatcher(appServices),
                        proxy.second as InterstitialProxy,
                        adAdapterConfig.weight(),
                    )
                }
            }

            "ixbenia" -> {
                // Ixbenia proxies are looked up under the NATIVE type and must be an
                // SdkBannerProxy.
                createSdkProxy(AdTypes.NATIVE, adAdapterConfig)?.let {
                    val proxy: Pair<AdapterProxyProvider, SdkAd> = it
                    // Wraps the NATIVE proxy in InterstitialProxyAdapter, and a null adProviderId
                    // is allowed here.
                    adapter = InterstitialProxyAdapter(
                        adProviderId,
                        sdkId,
                        adAdapterConfig.isBidding, proxy.first.isStaticIntegration,
                        adAdapterConfig.priority ?: adSelectorConfig.priority,
                        adapterFilters,
                        appServices,
                        taskExecutorService,
                        AdDispatcher(appServices),
                        proxy.second as SdkBannerProxy,
                        adAdapterConfig.weight(),
                    )
                }
            }
            "splash" -> {
                // Splash proxies are looked up under SPLASH, and the priority falls back to 1 when
                // neither config sets it.
                createSdkProxy(AdTypes.SPLASH, adAdapterConfig)?.let {
                    val proxy: Pair<AdapterProxyProvider, SdkAd> = it
                    // The SplashProxy-cast proxy is handed to BannerProxyAdapter.
                    adapter = BannerProxyAdapter(
                        adProviderId,
                        sdkId,
                        adAdapterConfig.isBidding, proxy.first.isStaticIntegration,
                        adAdapterConfig.priority ?: adSelectorConfig.priority ?: 1,
                        adapterFilters,
                        appServices,
                        taskExecutorService,
                        AdDispatcher(appServices),
                        proxy.second as SplashProxy,
                        adAdapterConfig.weight(),
                    )
                }
            }
        }
        // Null when adTypeId matched no branch or the proxy for the chosen format could not be
        // obtained.
        return adapter
    }

    private fun createSdkProxy(
        adType: AdTypes,
        adapterConfig: NavidAdConfig.AdapterConfig,
    ): Pair<AdapterProxyProvider, SdkAd>? {
        // The lookup is keyed by sdkId, ad type and providerName. create receives the request
        // params, the ext map with any "pT" and "aDS" entries, and the bidding flag.
        val proxy = appServices.sdkProviders.getProvider(
            adapterConfig.sdkId,
            adType,
            adapterConfig.providerName,
        )?.let {
            it to it.create(
                adapterConfig.requestParams,
                adapterConfig.ext,
                adapterConfig.isBidding,
            )
        }
        // Null here means getProvider found no provider for this sdkId, type and name; the failure
        // is logged and no pair is returned.
        if (proxy == null) {
            LoggerProvider.getLogger().error("Proxy could not be created. retrieveExternalSdkFactories or proxy is null for AdType $adType")
            return null
        }
        return proxy
    }
}
