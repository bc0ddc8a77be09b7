package ad.network.adapter

import app.ads.adapter.IbaStatus
import mobile.ads.inventory.core.AppServices

/**
 * Keeps the IBA status of each ad network.
 */
internal object AdStatusRegistry {

    /**
     * The IBA status for each ad network. It is only kept in memory, so it lasts as long as the app process.
     */
    private val ibaStatusByNetwork = mutableMapOf<String, IbaStatus>()

    @JvmStatic
    fun getIbaStatus(adNetwork: String): IbaStatus? = ibaStatusByNetwork[adNetwork]

    /**
     * Sets the IBA status of [adNetwork] from its network config and the consent. The status remains untouched
     * if it is already set to `IBA_SET_TO_FALSE` or `IBA_SET_TO_TRUE`.
     *
     * @param consentGiven Indicates if the ad user has given consent
     */
    @JvmStatic
    fun updateIbaStatus(adNetwork: String, consentGiven: Boolean, appServices: AppServices) {
        // Each network starts at IBA_NOT_SET and is resolved once; after that its stored value is
        // never recalculated in this process. Example: config ibaEnabled true with consentGiven
        // false stores IBA_SET_TO_FALSE, and a later call with consent given leaves it false.
        val defaultStatus = IbaStatus.IBA_NOT_SET

        if (!ibaStatusByNetwork.containsKey(adNetwork)) {
            // no entry yet for this network, so create it
            ibaStatusByNetwork[adNetwork] = defaultStatus
        }

        val ibaStatus = ibaStatusByNetwork[adNetwork]

        // the status of this network is already set
        if (ibaStatus != defaultStatus) {
            return
        }

        // The network config is read only while the status is still unset.
        val config = appServices.config.getAdNetworkConfig(adNetwork)

        val ibaEnabled = config.ibaEnabled

        // update it only if the current value is not set
        ibaStatusByNetwork.put(
            adNetwork, if (ibaEnabled && consentGiven) {
                IbaStatus.IBA_SET_TO_TRUE
            } else {
                IbaStatus.IBA_SET_TO_FALSE
            }
        )
    }
}
