package ads.service

import ads.adapter.AdAdapterFactory
import app.ads.type.AdType

/**
 * The ad-network adapter factories the app registered, by SDK id, implementation id and ad type.
 */
interface AdProviderService {
    fun findAdapter(sdkKey: String, adTypes: AdType, implementation: String): AdAdapterFactory?
    fun registerAdapter(adapterProxyProvider: AdAdapterFactory)
    fun getAdapters(adTypes: AdType): List<AdAdapterFactory>

    // the names the adapter factory looks the network factories up by
    fun findFactory(sdkKey: String, adTypes: AdType, implementation: String): AdAdapterFactory? =
        findAdapter(sdkKey, adTypes, implementation)

    fun getFactories(adTypes: AdType): List<AdAdapterFactory> = getAdapters(adTypes)
}
