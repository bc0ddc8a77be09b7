package ads.service

import android.graphics.Bitmap

/**
 * What the ads SDK reads about the app it runs in. AppContextServiceImpl implements the abstract
 * members; the others are the names the SDK's callers use for the same values.
 */
interface AppContextService {
    fun nextOfflineBanner(): Bitmap?
    fun getInstalledPackages(): List<String>
    fun getUid(): String
    fun getComplianceCode(): String?
    fun getAppId(): String
    fun getBaseUrls(baseUrl: String): List<String>
    fun getConfigString(): String?
    fun getAppVersion(): String
    fun getPlatform(): String
    fun getCountryCode(): String?
    fun isOnline(): Boolean
    fun isPaidUser(): Boolean
    fun isTablet(): Boolean

    fun appId(): String = getAppId()
    fun getAId(): String = getAppId()
    fun countryCode(): String? = getCountryCode()
    fun getCountry(): String? = getCountryCode()
    fun getVersion(): String = getAppVersion()
    fun getAdvertisingId(): String? = getComplianceCode()

    // No list of blocked advertisers is configured in this program: the bid request sends an empty one.
    fun getBlockedAdvertisers(): List<String>? = null
    fun userId(): String? = getUid()

    /** The reporting id of the remote config, sent as the request id of ad events. */
    fun requestId(): String? = getConfigString()
    fun getRequestId(): String? = getConfigString()
    fun getList(key: String): List<String> = getBaseUrls(key)
    fun getStringList(key: String): List<String> = getBaseUrls(key)
    fun isAvailable(): Boolean = isOnline()
    fun isNetworkAvailable(): Boolean = isOnline()
    fun isConnected(): Boolean = isOnline()

    /** Whether the ad config may be fetched without waiting for a connection; it may not. */
    fun isUnmeteredAllowed(): Boolean = false
    fun bypassNetworkConstraint(): Boolean = isUnmeteredAllowed()
    fun getBitmap(): Bitmap? = nextOfflineBanner()
}
