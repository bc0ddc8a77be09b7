/*
 * Assembles the POST body for a remote config request from the installed-app list, push state,
 * consent-based user data and app signature data. generateBody switches to the injected dispatcher
 * and calls the private getters once per call, so each body reflects the state at that moment. No
 * state is kept between calls, so the builder can be reused for every attempt.
 */
package app.remoteconfig

import android.content.Context
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.dto.AppData
import com.ixtenix.felis.core.config.dto.PostBodyData
import com.ixtenix.felis.core.config.dto.PostUserData
import com.ixtenix.felis.core.config.dto.PushStateData
import app.analytics.Analytics
import app.environment.AppInfo
import app.environment2.CountryManager
import app.environment2.PushNotifications
import app.signing.SignatureUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PostBodyBuilder(
    private val context: Context,
    private val environmentInfo: AppInfo,
    private val config: Config,
    private val pushNotifications: PushNotifications,
    private val countryManager: CountryManager,
    private val installedApps: RemoteConfigInstalledApps,
    private val analytics: Analytics,
    private val compliance: Compliance,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * A null list from config becomes an empty list before it reaches installedApps.generate.
     */
    suspend fun generateBody(): PostBodyData = withContext(dispatcher) {
        PostBodyData(
            installedApps.generate(config.getList().orEmpty()),
            getPushState(),
            getUserData(),
            getAppData()
        )
    }

    private fun getPushState(): PushStateData? {
        // Without a push token the whole push state is null, even if notifications are enabled. A
        // present token is sent as FCM|<token>.
        val token = pushNotifications.getPushToken() ?: return null
        return PushStateData(pushNotifications.isPushEnabled(), "FCM|$token")
    }

    private fun getUserData(): PostUserData {
        // Age stays null when no current-scope subject data exists.
        val subjectData = compliance.getConsentManager().getSubjectData(SubjectData.Scope.Current)
        val age = subjectData?.age
        // Gender is sent as the ordinal of the value fromValue returns, so reordering that enum
        // changes the number sent.
        val gender = SubjectData.Gender.fromValue(subjectData?.gender).ordinal
        // Only an override that differs from the detected country is sent
        var countryOverride: String? = null
        if (countryManager.isCountryOverrideEnabled()) {
            val overriddenCountry = countryManager.getOverriddenCountry()
            val country = countryManager.getCountry()
            // An empty override is treated like none. For example, override DE with detected DE
            // leaves countryOverride null.
            if (!overriddenCountry.isNullOrEmpty() && overriddenCountry != country) {
                countryOverride = overriddenCountry
            }
        }
        val firebaseId = analytics.getExternalTrackerId(ExternalTrackerId.Firebase)
        return PostUserData(age, gender, countryOverride, firebaseId)
    }

    private fun getAppData(): AppData {
        // Only the first signature is used; with no signatures the field is null.
        val signature = SignatureUtils.getSignatures(context, context.packageName).firstOrNull()
        return AppData(environmentInfo.getAppVersion(), signature)
    }
}
