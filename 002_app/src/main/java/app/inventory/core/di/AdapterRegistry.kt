/*
 * Keeps adapter providers in a separate map for each ad type, keyed by the pair of SDK id and
 * implementation id. getAdapterMap picks the map for a type, and every other call goes through it.
 * As a result, an ad type outside the six mapped ones throws on every lookup, registration or
 * listing.
 */
package app.inventory.core.di

import app.ads.api.adapters.AdapterProxyProvider
import app.ads.api.services.AdapterProvider
import app.ads.api.type.AdType

class AdapterRegistry : AdapterProvider {
    private val interstitialAdapters: MutableMap<Pair<String, String>, AdapterProxyProvider> = HashMap()
    private val ttfTvAdapters: MutableMap<Pair<String, String>, AdapterProxyProvider> = HashMap()
    private val rewardedAdapters: MutableMap<Pair<String, String>, AdapterProxyProvider> = HashMap()
    private val bannerAdapters: MutableMap<Pair<String, String>, AdapterProxyProvider> = HashMap()
    private val zenmeViaAdapters: MutableMap<Pair<String, String>, AdapterProxyProvider> = HashMap()
    private val otherAdapters: MutableMap<Pair<String, String>, AdapterProxyProvider> = HashMap()

    override fun getAdapter(sdkKey: String, adTypes: AdType, implementation: String): AdapterProxyProvider? =
        getAdapterMap(adTypes)[Pair(sdkKey, implementation)]

    override fun registerAdapter(adapterProxyProvider: AdapterProxyProvider) {
        // Keys are ordered pairs. Registering a second provider with the same SDK id and
        // implementation id for the same type replaces the first.
        val key = Pair(adapterProxyProvider.sdkId, adapterProxyProvider.implementationId)
        getAdapterMap(adapterProxyProvider.adType).put(key, adapterProxyProvider)
    }

    /**
     * Returns a copy, so later registrations do not change a list already handed out, and callers
     * cannot edit the registry through it.
     */
    override fun getAdapters(adTypes: AdType): List<AdapterProxyProvider> =
        ArrayList(getAdapterMap(adTypes).values)

    fun getAdapterMap(adType: AdType): MutableMap<Pair<String, String>, AdapterProxyProvider> =
        when (adType) {
            AdType.INTERSTITIAL -> interstitialAdapters
            AdType.FULLSCREEN_FROG -> ttfTvAdapters
            AdType.REWARDED -> rewardedAdapters
            AdType.BANNER -> bannerAdapters
            AdType.AUTO_NEWS -> zenmeViaAdapters
            AdType.OTHER -> otherAdapters
            else -> throw UnsupportedOperationException("Unrecognized ad type ${adType.value}")
        }
}
