/*
 * Holds an advertising id, which may be null, with the limit-ad-tracking flag.
 */
package advertising.id

data class AdvertisingIdInfo(
    val id: String?,
    val isLimitAdTrackingEnabled: Boolean,
)
