package ad.mediation.adapter

import app.navidad.logging.LoggerProvider
import navidad.network.AdNetwork

/**
 * AdNetworkProvider which connects certain network name with [AdAdapter] implementation.
 * Definitions of [getNetworkName] and [getImplementations] must be non null otherwise
 * [isSupported] returns false.
 * Additional to other important method that need to be implemented [createAdapter] actual implementation
 * of [AdAdapter] must be provided.
 *  */
abstract class AbstractAdNetworkProvider : AdNetworkProvider {

    override fun isSupported(networkName: String, adNetwork: AdNetwork) : Boolean {
        val definedName = getNetworkName()
        // A null network name or implementation set makes the provider unsupported, so no adapter
        // is matched.
        if(definedName == null) {
            LoggerProvider.getLogger().debug("No network was defined.")
            return false
        }
        if(getImplementations() == null) {
            LoggerProvider.getLogger().debug("No implementation was defined.")
            return false
        }

        // The name is compared ignoring case, and the ad network must also be in the
        // implementation set.
        return getNetworkName().equals(networkName, true)
                && getImplementations()?.contains(adNetwork) ?: false
    }

    abstract fun getNetworkName(): String?

    abstract fun getImplementations(): Set<AdNetwork>?
}
