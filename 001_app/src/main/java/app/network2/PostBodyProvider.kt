package app.network2

import android.content.Context
import app.analytics.dispatch.EventSink
import app.platform.info.AppSettings
import felis.util.SignatureUtils
import app.layout.CountryManager
import app.layout.PushNotifications
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.dto.AppData
import com.ixtenix.felis.core.config.dto.PostBodyData
import com.ixtenix.felis.core.config.dto.PostUserData
import com.ixtenix.felis.core.config.dto.PushStateData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PostBodyProvider internal constructor(
    val context: Context,
    val environmentInfo: AppSettings,
    val config: Config,
    val pushNotifications: PushNotifications,
    val countryManager: CountryManager,
    val installedApps: InstalledAppsScope,
    val analytics: EventSink,
    val compliance: Compliance,
    val dispatcher: CoroutineDispatcher,
) {

    /**
     * Runs on the given dispatcher, but installed apps are collected on their own dispatcher.
     */
    suspend fun getPostBody(): PostBodyData = withContext(dispatcher) {
        // With no transitions, the collector gets an empty list.
        val transitions = config.getTransitions() ?: emptyList()

        PostBodyData(
            installedApps = withContext(installedApps.dispatcher) {
                InstalledAppsCollector(installedApps, transitions).collect()
            },
            pushState = getPushState(),
            postUser = getUserData(),
            appInfo = getAppData(),
        )
    }

    private fun getAppData(): AppData {
        // Only the first signing hash is sent; with no hashes the signature is null.
        val signature = SignatureUtils.getSigningHashes(
            context,
            context.packageName
        ).firstOrNull()
        return AppData(
            packageName = environmentInfo.getPackageName(),
            signature = signature,
        )
    }

    /**
     * Without a token no push state is sent at all, even if push is enabled; a token "abc" is sent
     * as "FCM|abc".
     */
    private fun getPushState(): PushStateData? =
        pushNotifications.getToken()?.let { token ->
            PushStateData(
                pushEnabled = pushNotifications.isEnabled(),
                pushInstallId = "FCM|$token"
            )
        }

    private fun getUserData(): PostUserData {
        val subjectData = compliance.getSubjectDataGetter()
            .getSubjectData(SubjectData.Source.Default)
        return PostUserData(
            ageGateBirthYearYear = subjectData?.birthYear,
            ageGateBirthGenderId = SubjectData.Gender.fromValue(subjectData?.gender).ordinal,
            userChosenCountryCode =
            countryManager
                .run {
                    if (isAvailable()) {
                        // Send the country name only when it is set and differs from the country code
                        val name = getCountryName()
                        val code = getCountryCode()
                        if (name.isNullOrEmpty() || name == code) {
                            null
                        } else {
                            name
                        }
                    } else {
                        null
                    }
                },
            firebaseTrackingId =
            analytics.getExternalTrackerInfo(
                ExternalTrackerId.Firebase
            )
        )
    }
}
