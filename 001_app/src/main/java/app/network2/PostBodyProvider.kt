/*
 * Assembles the body of the remote config POST request from installed apps, push state,
 * consent-based user data and app signing data, all on the injected dispatcher. getPostBody is the
 * one entry point: it reads the external app list from config and builds each field through the
 * private helpers in argument order, installed apps first.
 */
package app.network2

import android.content.Context
import app.analytics.dispatch.EventSink
import app.platform.info.AppSettings
import app.signing.SignatureUtils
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
    internal val installedApps: InstalledAppsScope,
    val analytics: EventSink,
    val compliance: Compliance,
    val dispatcher: CoroutineDispatcher,
) {

    suspend fun getPostBody(): PostBodyData = withContext(dispatcher) {
        // A missing external app list is treated as empty, so the collector still runs instead of
        // failing on null.
        val transitions = config.getExternalApps() ?: emptyList()

        PostBodyData(
            installedApps = withContext(installedApps.dispatcher) {
                InstalledAppsCollector(installedApps, transitions).collect()
            },
            pushState = getPushState(),
            userData = getUserData(),
            appData = getAppData(),
        )
    }

    private fun getAppData(): AppData {
        // Only the first signature hash is used; an empty result leaves the fingerprint null.
        val signature = SignatureUtils.getSignatureHashes(
            context,
            context.packageName
        ).firstOrNull()
        return AppData(
            installerPackageName = environmentInfo.getPackageName(),
            certificateFingerprint = signature,
        )
    }

    private fun getPushState(): PushStateData? =
        pushNotifications.getToken()?.let { token ->
            PushStateData(
                subscribed = pushNotifications.isEnabled(),
                token = "FCM|$token"
            )
        }

    private fun getUserData(): PostUserData {
        // Without a consent manager subjectData is null, so the birth year is null and the gender
        // comes from parsing null.
        val subjectData = compliance.getConsentManager()
            ?.getSubjectData(SubjectData.ConsentState.Unknown)
        return PostUserData(
            ageGateBirthYear = subjectData?.birthYear,
            ageGateGender = SubjectData.Gender.parse(subjectData?.gender).ordinal,
            userChosenCountryCode =
            countryManager
                .run {
                    if (isAvailable()) {
                        // Send the country name only when it is set and differs from the country code
                        val name = getCountryName()
                        val code = getCountryCode()
                        // For example, name Germany with code DE sends Germany, while name DE with
                        // code DE, or an empty name, sends null.
                        if (name.isNullOrEmpty() || name == code) {
                            null
                        } else {
                            name
                        }
                    } else {
                        null
                    }
                },
            puaFirebaseTrackingId =
            analytics.getExternalTrackerInfo(
                ExternalTrackerId.Firebase
            )
        )
    }
}
