package app.remote.config.model

/**
 * The config's "general" section: the country the backend sees the client in, and whether this
 * is the first install.
 */
data class ConfigCountryInfo(
    val countryCode: String?,
    @get:JvmName("isFirstInstall")
    val firstInstall: Boolean,
)
