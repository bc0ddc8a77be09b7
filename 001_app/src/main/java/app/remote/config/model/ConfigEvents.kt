package app.remote.config.model

/**
 * Why a config refresh was asked for. Pending reasons are stored by name and read back through
 * from; the server gets type as gRT (and a campaign's id as pCId).
 */
sealed class ConfigEvents(val name: String, val type: String) {

    object Unknown : ConfigEvents("Unknown", "unknown")

    object UidOverride : ConfigEvents("UidOverride", "uidOverride")

    object CountryOverride : ConfigEvents("CountryOverride", "countryOverride")

    object Adjustment : ConfigEvents("Adjustment", "adjustment")

    object UserState : ConfigEvents("UserState", "userState")

    data class Campaign(val campaignId: String? = null) : ConfigEvents("Campaign", "campaign")

    sealed class ConfigEvent(name: String, type: String) : ConfigEvents(name, type) {
        object PurchaseVerified : ConfigEvent("PurchaseVerified", "iapPurchaseVerified")
    }

    override fun toString(): String = name

    companion object {
        /**
         * A name no reason has gives Unknown.
         */
        fun from(name: String): ConfigEvents = when (name) {
            UidOverride.name -> UidOverride
            CountryOverride.name -> CountryOverride
            Adjustment.name -> Adjustment
            UserState.name -> UserState
            ConfigEvent.PurchaseVerified.name -> ConfigEvent.PurchaseVerified
            "Campaign" -> Campaign()
            else -> Unknown
        }
    }
}
