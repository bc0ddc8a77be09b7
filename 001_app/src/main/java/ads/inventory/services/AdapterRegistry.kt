/*
 * Stores ad adapter factories in one map per supported ad type, keyed by the pair of SDK id and
 * implementation id. Registering and finding both choose the map through getAdaptersByType, so an
 * unsupported type throws on either path.
 */
package ads.inventory.services

import ads.adapter.AdAdapterFactory
import ads.service.AdProviderService
import app.ads.type.AdType

class AdapterRegistry : AdProviderService {
    private val bannerAdapters =
        HashMap<Pair<String, String>, AdAdapterFactory>()
    private val interstitialAdapters =
        HashMap<Pair<String, String>, AdAdapterFactory>()
    private val rewardedAdapters =
        HashMap<Pair<String, String>, AdAdapterFactory>()
    private val nativeAdapters =
        HashMap<Pair<String, String>, AdAdapterFactory>()
    private val appOpenAdapters =
        HashMap<Pair<String, String>, AdAdapterFactory>()
    private val mrecAdapters =
        HashMap<Pair<String, String>, AdAdapterFactory>()

    override fun findAdapter(sdkKey: String, adTypes: AdType, implementation: String): AdAdapterFactory? {
        // Returns null when nothing matches. For example, after a BANNER factory with ids a and x
        // is registered, findAdapter(a, BANNER, x) returns it, but findAdapter(a, INTERSTITIAL, x)
        // returns null.
        return getAdaptersByType(adTypes)[Pair(sdkKey, implementation)]
    }

    override fun registerAdapter(adapterProxyProvider: AdAdapterFactory) {
        val key =
            Pair<String, String>(
                adapterProxyProvider.sdkId,
                adapterProxyProvider.implementationId
            )
        // A second factory with the same type and id pair replaces the first.
        getAdaptersByType(adapterProxyProvider.adType)[key] = adapterProxyProvider
    }

    override fun getAdapters(adTypes: AdType): List<AdAdapterFactory> {
        val adapters = getAdaptersByType(adTypes)
        // Returns a copy in HashMap iteration order, which is not registration order.
        return ArrayList(adapters.values)
    }

    private fun getAdaptersByType(adType: AdType): MutableMap<Pair<String, String>, AdAdapterFactory> {
        return when (adType) {
            AdType.BANNER -> bannerAdapters
            AdType.INTERSTITIAL -> interstitialAdapters
            AdType.REWARDED -> rewardedAdapters
            AdType.NATIVE -> nativeAdapters
            AdType.MREC -> mrecAdapters
            // SPLASH uses the app-open map. Any type not listed here throws.
            AdType.SPLASH -> appOpenAdapters
            else -> throw UnsupportedOperationException(
                "Unrecognized ad type " + adType
                    .label
            )
        }
    }
}
