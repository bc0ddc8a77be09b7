/*
 * Holds an advertising identifier, which may be null, and its limit-ad-tracking flag.
 */
package app.advertising

data class AdvertisingIdInfo(
    val id: String?,
    val isLimitAdTrackingEnabled: Boolean
)
