/*
 * Builds one network ad adapter from configuration: createAdSelector picks a branch from the ad
 * type id, finds an external SDK factory for that type, and wraps the proxy that factory creates
 * in a matching ProxyAdapter. Every adapter receives the same filter list, shared AppServices, the
 * loader and a fresh AdEventHandler. The adapter config's ext map is shared state: entries written
 * into it before proxy creation are handed to the factory's create call. Rewarded ads take a
 * separate lookup path, because a rewarded-interstitial config is matched by implementation id and
 * SDK id instead of by network name.
 */
package ad.network.adapter

import com.ixtenix.inventory.navidad.o7.config.AdAdapterType
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig
import ads.adapter.AdAdapter as AdProxy
import ads.adapter.AdAdapterFactory as AdProxyFactory
import ads.adapter.BannerAdapter as BannerAdProxy
import ads.adapter.InterstitialAdapter as InterstitialAdProxy
import ads.adapter.BannerAdapter as MrecAdProxy
import ads.adapter.NativeAdapter as NativeAdProxy
import ads.adapter.AppOpenAdapter as SplashAdProxy
import app.ads.type.AdType as AdTypes
import mobile.ads.inventory.core.AppServices
import app.ads.adapter.AdAdapter
import app.ads.events.AdEventHandler
import adapter.filters.AdapterFilter
import adapter.filter.AbstractNetworkMatcher
import adapter.filter.AdRequestParams
import adapter.filter.AdapterListBuilder
import ad.fill.Loader as TaskExecutorService
import ad.format.NavidadLogger
import ad.request.RequestSource

class AdAdapterFactory(
    val appServices: AppServices,
    val filterFactory: AdapterListBuilder
) : AbstractNetworkMatcher() {

    /**
     * Returned as-is by implementations(); this class adds nothing to it here.
     */
    val adapters: MutableSet<RequestSource> = HashSet()

    /**
     * Returns null when the type id is unknown, when no factory is found, or when the rewarded
     * lookup fails; otherwise returns a fully built adapter for that type.
     */
    override fun createAdSelector(
        adTypeId: String,
        taskExecutorService: TaskExecutorService,
        adAdapterConfig: NavidAdConfig.AdapterConfig,
        adSelectorConfig: NavidAdConfig.AdNetworkConfig,
        globalCriteria: AdRequestParams?
    ): AdAdapter? {
        // Filters are built before the type is checked, so they are built even for calls that end
        // up returning null.
        val filters: List<AdapterFilter> =
            filterFactory.buildAdapters(adAdapterConfig, appServices)
        // Pass the placement name and the debug flag to the adapter through its extras
        if (adAdapterConfig.placementName != null) {
            adAdapterConfig.ext.put(
                "pT",
                adAdapterConfig.placementName
            )
        }
        if (adAdapterConfig.testMode) {
            adAdapterConfig.ext.put("aDS", true)
        }
        // The ext entries above must be written before any createProxyPair call, because proxy
        // creation reads the same ext map.
        when (adTypeId) {
            "banner" -> {
                // Each value falls back from the adapter config to the selector config and then to
                // a constant: with no adapter priority and a selector adPriority of 5, priority is
                // 5; if both are null, priority is 0, the timeout is 1 and the weight is 1.
                val bannerProxyPair = createProxyPair(AdTypes.BANNER, adAdapterConfig) ?: return null

                // The factory's isStaticIntegration flag becomes the adapter's ibaEnabled. The
                // cast on the proxy throws ClassCastException if the factory created some other
                // proxy type.
                return BannerProxyAdapter(
                    adAdapterConfig.adProviderId,
                    adAdapterConfig.id,
                    adAdapterConfig.regulatedAd,
                    bannerProxyPair.first.isStaticIntegration,
                    adAdapterConfig.priority ?: adSelectorConfig.adPriority ?: 0,
                    adAdapterConfig.timeoutMillis ?: adSelectorConfig.adTimeoutMillis ?: 1,
                    adAdapterConfig.weight ?: adSelectorConfig.adWeight ?: 1,
                    filters,
                    appServices,
                    taskExecutorService,
                    AdEventHandler(appServices),
                    bannerProxyPair.second as BannerAdProxy,
                    adAdapterConfig.getPrice()
                )
            }

            "mrec" -> {
                // MREC uses the MREC factory type, but its proxy is cast to the same BannerAdapter
                // interface as banners, through the MrecAdProxy alias.
                val mrecProxyPair = createProxyPair(AdTypes.MREC, adAdapterConfig) ?: return null
                return MrecProxyAdapter(
                    adAdapterConfig.adProviderId,
                    adAdapterConfig.id,
                    adAdapterConfig.regulatedAd,
                    mrecProxyPair.first.isStaticIntegration,
                    adAdapterConfig.priority ?: adSelectorConfig.adPriority,
                    filters,
                    appServices,
                    taskExecutorService,
                    AdEventHandler(appServices),
                    mrecProxyPair.second as MrecAdProxy,
                    adAdapterConfig.getPrice()
                )
            }

            "interstitial" -> {
                val interstitialProxyPair =
                    createProxyPair(AdTypes.INTERSTITIAL, adAdapterConfig) ?: return null
                // The priority here can be null; InterstitialProxyAdapter turns a null priority
                // into 1.
                return InterstitialProxyAdapter(
                    adAdapterConfig.adProviderId,
                    adAdapterConfig.id,
                    adAdapterConfig.regulatedAd,
                    interstitialProxyPair.first.isStaticIntegration,
                    adAdapterConfig.priority ?: adSelectorConfig.adPriority,
                    filters,
                    appServices,
                    taskExecutorService,
                    AdEventHandler(appServices),
                    interstitialProxyPair.second as InterstitialAdProxy,
                    adAdapterConfig.getPrice()
                )
            }

            "splash" -> {
                // If neither the adapter nor the selector sets a priority, splash adapters use 1.
                val appOpenProxyPair = createProxyPair(AdTypes.SPLASH, adAdapterConfig) ?: return null
                return SplashProxyAdapter(
                    adAdapterConfig.adProviderId,
                    adAdapterConfig.id,
                    adAdapterConfig.regulatedAd,
                    appOpenProxyPair.first.isStaticIntegration,
                    adAdapterConfig.priority ?: adSelectorConfig.adPriority ?: 1,
                    filters,
                    appServices,
                    taskExecutorService,
                    AdEventHandler(appServices),
                    appOpenProxyPair.second as SplashAdProxy,
                    adAdapterConfig.getPrice()
                )
            }

            "video" -> {
                // Rewarded proxies are cast to the interstitial proxy interface. A null pair makes
                // this branch fall through to the final return null.
                val rewardedProxyPair = createRewardedAdProxy(adAdapterConfig)
                if (rewardedProxyPair != null) {
                    return RewardedProxyAdapter(
                        adAdapterConfig.adProviderId,
                        adAdapterConfig.id,
                        adAdapterConfig.regulatedAd,
                        rewardedProxyPair.first.isStaticIntegration,
                        adAdapterConfig.priority ?: adSelectorConfig.adPriority,
                        filters,
                        appServices,
                        taskExecutorService,
                        AdEventHandler(appServices),
                        rewardedProxyPair.second as InterstitialAdProxy,
                        adAdapterConfig.getPrice()
                    )
                }
            }

            "ixbenia" -> {
                // Ixbenia adapters are backed by a native-type proxy.
                val nativeProxyPair = createProxyPair(AdTypes.NATIVE, adAdapterConfig) ?: return null
                // The proxy must implement the native proxy interface, or the cast throws.
                return IxbeniaProxyAdapter(
                    adAdapterConfig.adProviderId,
                    adAdapterConfig.id,
                    adAdapterConfig.regulatedAd,
                    nativeProxyPair.first.isStaticIntegration,
                    adAdapterConfig.priority ?: adSelectorConfig.adPriority,
                    filters,
                    appServices,
                    taskExecutorService,
                    AdEventHandler(appServices),
                    nativeProxyPair.second as NativeAdProxy,
                    adAdapterConfig.getPrice()
                )
            }
        }
        // Reached for any type id not listed above and for a failed "video" lookup.
        return null
    }

    /**
     * Returns the live mutable set, not a copy, so callers see any later changes to it.
     */
    override fun implementations(): Set<RequestSource> {
        return adapters
    }

    /**
     * Never matches, whatever the network name or source.
     */
    override fun matches(networkName: String, requestSource: RequestSource): Boolean {
        return false
    }

    /**
     * Reports no network name.
     */
    override fun networkName(): String? {
        return null
    }

    /**
     * Looks up a factory by adapter id, ad type and network name. On a hit, it pairs the factory
     * with a new proxy made from the config's settings, ext map and regulated flag. The factory
     * stays in the pair so callers can read its isStaticIntegration flag.
     */
    fun createProxyPair(
        adType: AdTypes,
        adAdapterConfig: NavidAdConfig.AdapterConfig
    ): Pair<AdProxyFactory, AdProxy>? {
        val proxy = appServices.externalSdkRepository.findFactory(
            adAdapterConfig.id,
            adType,
            adAdapterConfig.networkName
        )

        if (proxy != null) {
            return Pair(
                proxy, proxy.create(
                    adAdapterConfig.settings,
                    adAdapterConfig.ext,
                    adAdapterConfig.regulatedAd
                )
            )
        }
        // A failed lookup is logged as a warning, not thrown; callers get null.
        NavidadLogger.getLogger().warn(
            "Proxy could not be created. retrieveExternalSdkFactories or proxy is null for AdType "
                    + adType
        )
        return null
    }

    /**
     * Plain rewarded configs use the normal lookup with AdTypes.REWARDED. Rewarded-interstitial
     * configs ignore the network name and look among all REWARDED factories instead.
     */
    private fun createRewardedAdProxy(
        adAdapterConfig: NavidAdConfig.AdapterConfig
    ): Pair<AdProxyFactory, AdProxy>? {
        val rewardedAdType =
            adAdapterConfig.type == AdAdapterType.REWARDED_INTERSTITIAL
        if (!rewardedAdType) {
            return createProxyPair(AdTypes.REWARDED, adAdapterConfig)
        }
        val factories =
            appServices.externalSdkRepository
                .getFactories(AdTypes.REWARDED)
        // The first factory wins when its implementationId equals the rewarded-interstitial
        // systemName and its sdkId equals the config id; a factory with the same implementationId
        // but another sdkId is skipped.
        val rewardedInterstitialFactory =
            factories.firstOrNull { factory ->
                val systemName = factory.implementationId
                val sdkId = factory.sdkId
                systemName == AdAdapterType.REWARDED_INTERSTITIAL.systemName && sdkId == adAdapterConfig.id
            }

        if (rewardedInterstitialFactory != null) {
            return Pair(
                rewardedInterstitialFactory, rewardedInterstitialFactory.create(
                    adAdapterConfig.settings,
                    adAdapterConfig.ext,
                    adAdapterConfig.regulatedAd
                )
            )
        }
        // Logged with the REWARDED type even when the search was for a rewarded interstitial.
        NavidadLogger.getLogger().warn(
            ("Proxy could not be created. retrieveExternalSdkFactories or proxy is null for AdType "
                    + AdTypes.REWARDED)
        )
        return null
    }
}
