package adapter.filter

import app.ads.adapter.AdAdapter
import ad.fill.Loader
import ad.request.RequestSource
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdapterConfig
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig.AdNetworkConfig

/**
 * Interface that allows us to determine if a certain implementation is matching given ad request
 */
interface NetworkImplementationMatcher {

    /**
     * Determines if specified network name and implementation match
     *
     * @param networkName The name of the network.
     * @param implementation The name of the implementation
     *
     * @return true if network matches
     */
    fun matches(networkName: String, implementation: RequestSource): Boolean

    /**
     * Creates a newly instantiated [AdAdapter] for the request
     *
     * @return the newly created instance of requested implementation.
     */
    fun createAdSelector(
        adUnitName: String,
        origin: Loader,
        beAdapterConfig: AdapterConfig,
        beNetworkConfig: AdNetworkConfig,
        requestParams: AdRequestParams?
    ): AdAdapter?
}
