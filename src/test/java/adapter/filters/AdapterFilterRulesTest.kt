/*
 * Checks adapter filters against a LegislationService fake whose answers come from three mutable
 * fields, so a test changes ageGate, ibaGranted or age between isFiltered calls on the same
 * filter. isFiltered returns true when the filter blocks the request, and reason then holds the
 * cause. The fake always reports GDPR, always reports itself as enabled, and names "answered" as
 * the only network with a recorded consent answer.
 */
package adapter.filters

import ads.service.LegislationService
import adapter.filters.state.FilterRequest
import app.consent.regulation.ConsentDetails
import app.consent.regulation.ConsentRegulation
import app.consent.regulation.ConsentResult
import app.consent.regulation.ConsentSubjectInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import mobile.ads.inventory.core.testAppServices

/**
 * The consent and age rules that decide whether an ad network's adapter may load.
 */
@RunWith(RobolectricTestRunner::class)
class AdapterFilterRulesTest {

    private var ageGate = ConsentResult.UNKNOWN
    private var ibaGranted = true
    private var age: String? = null

    private val consent = object : LegislationService {
        override fun isEnabled() = true
        override fun regulation() = ConsentRegulation.GDPR
        // A granted consent has a null reason; a refused one has "no-gdpr-consent", which
        // IbaFilter passes on as its reason.
        override fun consentDetails(adNetwork: String) =
            ConsentDetails(ibaGranted, if (ibaGranted) null else "no-gdpr-consent", emptyMap())
        // Reads age on each call, so null means the subject's age is unknown.
        override fun subjectInfo(adNetwork: String) = ConsentSubjectInfo(1, age)
        override fun isConsentAnswered(adNetwork: String) = adNetwork == "answered"
        override fun consentResult() = ageGate
        override fun isAdvertisingIdAllowed() = false
    }

    /**
     * The services are built once; the fake reads its fields on each call, so later field changes
     * still take effect.
     */
    private val services = testAppServices(consent)

    /**
     * The network name defaults to "gdt"; only UserDataFilter's results depend on it here.
     */
    private fun request(network: String = "gdt") = FilterRequest(network)

    @Test
    fun ageGateFiltersByConsentResult() {
        val under = UnderAgeFilter(services)
        val over = OverAgeFilter(services)
        val unknownOrUnder = UnknownOrUnderAgeFilter(services)

        // PASSED filters under and unknownOrUnder but not over. FAILED gives the reverse. UNKNOWN
        // filters under and over but lets unknownOrUnder through.
        ageGate = ConsentResult.PASSED
        assertEquals(listOf(true, false, true), listOf(under, over, unknownOrUnder).map { it.isFiltered(request()) })
        ageGate = ConsentResult.FAILED
        assertEquals(listOf(false, true, false), listOf(under, over, unknownOrUnder).map { it.isFiltered(request()) })
        ageGate = ConsentResult.UNKNOWN
        assertEquals(listOf(true, true, false), listOf(under, over, unknownOrUnder).map { it.isFiltered(request()) })
    }

    @Test
    fun customAgeLimitsIncludeTheMinimumAndExcludeTheMaximum() {
        // The limits are strings nested under CUSTOM_AGE_FILTER, with minimum 13 and maximum 18.
        val filter = CustomAgeFilter(services, mapOf("CUSTOM_AGE_FILTER" to mapOf("MIN_AGE" to "13", "MAX_AGE" to "18")))

        // 13 and 17 pass, so the minimum is inclusive. 12 fails as below the minimum, and 18 fails
        // as over the maximum, so the maximum is exclusive.
        age = "13"; assertFalse(filter.isFiltered(request()))
        age = "17"; assertFalse(filter.isFiltered(request()))
        age = "12"; assertTrue(filter.isFiltered(request())); assertEquals("below-min-age-limit", filter.reason)
        age = "18"; assertTrue(filter.isFiltered(request())); assertEquals("over-max-age-limit", filter.reason)
        // With no age, the filter blocks, and its reason says so.
        age = null; assertTrue(filter.isFiltered(request())); assertEquals("age-not-known", filter.reason)
        age = "30"
        // Even with age 30, a filter given no limits map still filters.
        assertTrue(CustomAgeFilter(services, emptyMap()).isFiltered(request()))
    }

    @Test
    fun interestBasedAdsNeedConsentAndOptOutFiltersTheOtherWay() {
        val iba = IbaFilter(services)
        val optOut = OptOutFilter(services)

        // With the same consent, the two filters always disagree: IbaFilter blocks only when
        // consent is refused, and OptOutFilter only when it is granted.
        ibaGranted = true
        assertFalse(iba.isFiltered(request()))
        assertTrue(optOut.isFiltered(request()))

        ibaGranted = false
        assertTrue(iba.isFiltered(request()))
        assertEquals("no-gdpr-consent", iba.reason)
        assertFalse(optOut.isFiltered(request()))
    }

    @Test
    fun userDataFilterNeedsAnAnsweredConsent() {
        val filter = UserDataFilter(services)
        // The fake's isConsentAnswered is true only for "answered", so every other network is
        // filtered.
        assertFalse(filter.isFiltered(request("answered")))
        assertTrue(filter.isFiltered(request("other")))
    }
}
