package app.consent.regulation

/**
 * Whether an ad network may serve interest-based ads, why not when it may not, and the network's
 * consent parameters.
 */
class ConsentDetails(
    @JvmField val granted: Boolean,
    @JvmField val reason: String?,
    @JvmField val parameters: Map<String, String>?,
) {
    @JvmField
    val ibaEnabled: Boolean = granted
}
