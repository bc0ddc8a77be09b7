/*
 * Supplies an ad component with app, device, user and network context by passing each property
 * through to an injected source. Remote config values are read through
 * InventoryHelpers.Helpers.runBlockingWithTimeout, so those getters block the caller for up to two
 * seconds. When nothing arrives, they fall back to a device value or an empty list. Offline
 * banners are resolved to drawable ids once, at construction, and the banner getter then hands
 * them out in rotation.
 */
package app.inventory.core.di

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.content.Context
import ads.service.AppContextService
import app.environment.AppInfo
import app.inventory.R
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.info.InstalledAppsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver

class AppContextServiceImpl(
    private val context: Context,
    private val connectivityObserver: ConnectivityObserver,
    private val installedAppsProvider: InstalledAppsProvider,
    private val deviceInfo: AppInfo,
    private val compliance: Compliance,
    private val config: Config,
    private val billing: Billing,
) : AppContextService {

    /**
     * Resolved once when the object is built. An entry whose drawable name does not resolve makes
     * getIdentifier return 0 and is dropped, so the list holds only ids that resolved and may be
     * empty.
     */
    private val bannerResourceIds: List<Int> = mutableListOf<Int>().also { list ->
        context.resources.apply {
            getStringArray(R.array.felis_inventory_offline_banners).forEach {
                val resId = getIdentifier(it, "drawable", context.packageName)
                if (resId > 0) {
                    list.add(resId)
                }
            }
        }
    }

    /**
     * Advances on each banner read; with three ids, successive reads use indices 0, 1, 2, 0 and so
     * on.
     */
    private var bannerIndex = 0

    override val banner: Bitmap?
        get() =
            try {
                if (bannerResourceIds.isNotEmpty()) {
                    BitmapFactory.decodeResource(context.resources, bannerResourceIds[bannerIndex++ % bannerResourceIds.size])
                } else {
                    null
                }
            } catch (t: Throwable) {
                // A decode failure yields null instead of propagating, which is the same result as
                // having no banners.
                null
            }

    override val appId: String
        get() = deviceInfo.appId

    override val uid: String
        get() = deviceInfo.uid

    override val platform: String
        get() = deviceInfo.platform

    override val appVersion: String
        get() = deviceInfo.appVersion

    override val reportingId: String?
        get() = InventoryHelpers.Helpers.runBlockingWithTimeout {
            config.getUpdates()?.reportingId
        }

    override val userCountry: String
        get() = InventoryHelpers.Helpers.runBlockingWithTimeout {
            // Null comes from either a two-second timeout or missing defaults, and both cases fall
            // back to the device's country code.
            config.getDefaults()?.country
        } ?: deviceInfo.countryCode

    override val isPaidUser: Boolean
        get() = billing.isPaidUser()

    override val privacyId: String?
        get() = compliance.consentManager.getAdvertisingIdInfo()?.advertisingId

    override val isOnline: Boolean
        get() = connectivityObserver.isNetworkAvailable()

    override val installedApps: List<String>
        get() = InventoryHelpers.Helpers.runBlockingWithTimeout {
            installedAppsProvider.getInstalledApps().map { it.packageName }
        } ?: emptyList()

    override fun getServiceDiscoveryPriorityList(baseUrl: String): List<String> {
        // Any other baseUrl throws IllegalStateException. An accepted one gets the config feature
        // list, or an empty list on timeout or missing features.
        check(baseUrl == "aTUs") { "baseUrl '$baseUrl' it is not supported" }
        return InventoryHelpers.Helpers.runBlockingWithTimeout {
            config.getFeatures()?.ds
        } ?: emptyList()
    }
}
