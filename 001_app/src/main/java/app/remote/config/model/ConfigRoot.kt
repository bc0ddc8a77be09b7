/*
 * Gathers the whole configuration tree: a timestamp, an optional generated uid and one field per
 * section. User support, device info, native app config and connectivity test may be null, and the
 * other sections are required. RestrictTo limits its use to the library group.
 */
package app.remote.config.model

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP
import com.ixtenix.felis.core.config.domain.Ads

@RestrictTo(LIBRARY_GROUP)
data class ConfigRoot(
    val timeStamp: Long,
    val generatedUid: String?,
    val externalApps: List<ItemInfo>,
    val serviceUrls: ConfigBaseUrls,
    val userSupport: NotificationInfo?,
    val deviceInfo: DeviceInfo?,
    val nativeAppConfig: NativeAppConfig?,
    val analytics: AnalyticsConfig,
    val ads: Ads,
    val general: ConfigCountryInfo,
    val user: BundleInfo,
    val videoGallery: ConfigEntry,
    val debugInfo: DebugInfo,
    val connectivityTest: ConnectivityTest?,
)
