package app.remote.config.model

/**
 * The config's user section.
 */
data class BundleInfo(
    val isPayingUser: Boolean,
    val isH: Boolean,
    val country: String?,
)
