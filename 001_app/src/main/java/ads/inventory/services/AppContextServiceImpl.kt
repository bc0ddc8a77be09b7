/*
 * Answers the ad layer's questions about the device, the user and the app by delegating to the
 * injected platform objects. Offline banner drawables are resolved once at construction and then
 * handed out in rotation through the mutable bannerIndex. Calls that go through
 * AdEventTracking.runBlockingWithTimeout block the caller. When such a call yields null, the
 * result falls back to an empty list or to another source.
 */
package ads.inventory.services

import ads.service.AppContextService
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.inventory.FelisIds
import app.platform.info.AppSettings
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

class AppContextServiceImpl(
    private val context: Context,
    private val connectivityObserver: ConnectivityObserver,
    private val installedAppsProvider: InstalledAppsProvider,
    private val environmentInfo: AppSettings,
    private val compliance: Compliance,
    private val config: Config,
    private val billing: Billing
) : AppContextService {

    private val offlineBannerIds: List<Int>
    private var bannerIndex = 0


    init {
        val tempOfflineBanners = mutableListOf<Int>()

        val resources = context.resources
        val offlineBanners =
            resources.getStringArray(FelisIds.felis_inventory_offline_banners)

        // Names in the string array that have no matching drawable resolve to 0 and are dropped,
        // so the list can be shorter than the array or empty.
        for (imageName in offlineBanners) {
            val id =
                resources.getIdentifier(imageName, "drawable", context.packageName)
            if (id > 0) {
                tempOfflineBanners.add(id)
            }
        }

        offlineBannerIds = tempOfflineBanners
    }

    override fun nextOfflineBanner(): Bitmap? {
        return runCatching {
            if (offlineBannerIds.isNotEmpty()) {
                BitmapFactory.decodeResource(
                    context.resources,
                    offlineBannerIds[bannerIndex++ % offlineBannerIds.size]
                )
            } else null
        }.getOrNull()
    }

    override fun getInstalledPackages(): List<String> {
        // A null result from the blocking call becomes an empty list.
        return AdEventTracking.runBlockingWithTimeout {
            installedAppsProvider.getInstalledApps().map { it.packageName }
        } ?: emptyList()
    }

    override fun getUid(): String {
        return environmentInfo.getUid()
    }

    override fun getComplianceCode(): String? {
        return compliance.getConsentManager()?.getConsentState()?.id
    }

    override fun getAppId(): String {
        return environmentInfo.getAppId()
    }

    override fun getBaseUrls(baseUrl: String): List<String> {
        // Only the one key shown is handled. Any other key throws IllegalStateException through
        // error.
        return when (baseUrl) {
            "aTUs" -> AdEventTracking.runBlockingWithTimeout {
                config.getBaseUrls()?.baseUrls
            } ?: emptyList()

            else -> error("baseUrl '$baseUrl' it is not supported")
        }
    }

    override fun getConfigString(): String? {
        return AdEventTracking.runBlockingWithTimeout {
            config.getAnalyticsConfig()?.reportingId
        }
    }

    override fun getAppVersion(): String {
        return environmentInfo.getAppVersion()
    }

    override fun getPlatform(): String {
        return environmentInfo.getPlatform()
    }

    override fun getCountryCode(): String? {
        return AdEventTracking.runBlockingWithTimeout {
            // When the config yields no country code, the code from AppSettings is used instead.
            config.getCountryInfo()?.countryCode
        } ?: environmentInfo.getCountryCode()
    }

    override fun isOnline(): Boolean {
        return connectivityObserver.isConnected
    }

    override fun isTablet(): Boolean {
        // A smallest width of 600dp or more counts as a tablet, so 600 is a tablet and 599 is not.
        return context.resources.configuration.smallestScreenWidthDp >= 600
    }

    override fun isPaidUser(): Boolean {
        return billing.isPaidUser
    }
}
