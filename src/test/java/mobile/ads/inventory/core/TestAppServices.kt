/*
 * Builds an AppServices for ad tests from fixed fakes: a config loader with no config, consent
 * that passes for every network, analytics that ignore events, an online app context with constant
 * ids, an empty adapter registry and a loader. Callers can swap the consent, analytics or loader
 * through default arguments. The default loader is a SequentialDispatcher on
 * Dispatchers.Unconfined, so dispatched work starts on the calling thread.
 */
package mobile.ads.inventory.core

import ad.fill.Loader
import ad.fill.SequentialDispatcher
import ad.provider.ConfigLoader
import ads.inventory.services.AdapterRegistry
import ads.service.AnalyticsService
import ads.service.AppContextService
import ads.service.LegislationService
import app.consent.regulation.ConsentDetails
import app.consent.regulation.ConsentRegulation
import app.consent.regulation.ConsentResult
import app.consent.regulation.ConsentSubjectInfo
import com.ixtenix.inventory.navidad.o7.config.InventoryConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Consent that lets every network load: no regulation, answered and passed. */
val passedConsent = object : LegislationService {
    // Every ad network gets the same answer: consent given, answered and passed under no
    // regulation, with only the advertising id refused.
    override fun isEnabled() = true
    override fun regulation() = ConsentRegulation.NONE
    override fun consentDetails(adNetwork: String) = ConsentDetails(true, null, emptyMap())
    override fun subjectInfo(adNetwork: String) = ConsentSubjectInfo(-1, null)
    override fun isConsentAnswered(adNetwork: String) = true
    override fun consentResult() = ConsentResult.PASSED
    override fun isAdvertisingIdAllowed() = false
}

/**
 * The ad services as the ads tests hand them in: no ad config, a fixed online app context, the
 * given consent and analytics, everything run on the calling thread unless a loader is given.
 */
fun testAppServices(consent: LegislationService = passedConsent, analytics: AnalyticsService = AnalyticsService { },
                    loader: Loader = SequentialDispatcher(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined)) = AppServices(
    object : ConfigLoader {
        // isReady is false and every getter and loader returns null, so the code under test sees
        // no inventory config at all.
        override fun isReady() = false
        override fun getConfig(): InventoryConfig? = null
        override fun getConfigLegacy(): InventoryConfig? = null
        override suspend fun loadConfig(): InventoryConfig? = null
        override suspend fun fetchConfig(): InventoryConfig? = null
        override suspend fun parseConfig(inputStream: java.io.InputStream): InventoryConfig? = null
        override fun initialize(context: android.content.Context) {}
    },
    consent,
    analytics,
    object : AppContextService {
        // Constant answers keep the context predictable: online, not paid, not a tablet, country
        // CN, and no installed packages or base URLs.
        override fun nextOfflineBanner() = null
        override fun getInstalledPackages() = emptyList<String>()
        override fun getUid() = "uid"
        override fun getComplianceCode(): String? = null
        override fun getAppId() = "app"
        override fun getBaseUrls(baseUrl: String) = emptyList<String>()
        override fun getConfigString(): String? = null
        override fun getAppVersion() = "1"
        override fun getPlatform() = "android"
        override fun getCountryCode() = "CN"
        override fun isOnline() = true
        override fun isPaidUser() = false
        override fun isTablet() = false
    },
    AdapterRegistry(),
    loader,
)
