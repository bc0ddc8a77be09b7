/*
 * Top-level remote configuration that aggregates every section model, restricted to the library
 * group. The generated id, user support, device info, native app config and connectivity test may
 * be null, while the other sections are required.
 */
package app.remoteconfig.model

import androidx.annotation.RestrictTo
import com.ixtenix.felis.core.config.domain.Ads

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class ConfigRoot(
        val timeStamp: Long,
        val generatedUid: String?,
        val externalApps: List<ExternalApp>,
        val serviceUrls: ServiceUrls,
        val userSupport: UserSupport?,
        val deviceInfo: DeviceInfo?,
        val nativeAppConfig: ChildrenPrivacySpan?,
        val analytics: Analytics,
        val ads: Ads,
        val general: PrivacyPolicySpan,
        val user: UserConfig,
        val videoGallery: VideoGallery,
        val debugInfo: DebugInfo,
        val connectivityTest: ConnectivityTest?
)
