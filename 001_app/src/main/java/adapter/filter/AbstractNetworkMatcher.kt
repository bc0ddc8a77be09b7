package adapter.filter

import ad.format.NavidadLogger
import ad.request.RequestSource

/**
 * Abstract class that can identify if a given network and implementation is matching the network
 * definition on creator
 */
abstract class AbstractNetworkMatcher : NetworkImplementationMatcher {

    /**
     * Network name that will be queried
     *
     * @return network name that can be used to check if queries are matching this network creator
     */
    abstract fun networkName(): String?

    /**
     * List of implementations supported by this creator
     *
     * @return set of all supported [RequestSource] values on this creator
     */
    abstract fun implementations(): Set<RequestSource>?

    /**
     * @see NetworkImplementationMatcher.matches
     */
    override fun matches(
        networkName: String,
        implementation: RequestSource
    ): Boolean {
        // A subclass that returns null for either value never matches any request. The only trace
        // is a debug log.
        if (networkName() == null) {
            NavidadLogger.getLogger().debug("No network was defined.")
            return false
        }
        if (implementations() == null) {
            NavidadLogger.getLogger().debug("No implementation was defined.")
            return false
        }

        // The name is compared ignoring case, so "AdMob" matches "admob". The implementation must
        // be contained in the set exactly.
        return this.networkName().equals(networkName, true)
                && implementations()?.contains(implementation) == true
    }
}
