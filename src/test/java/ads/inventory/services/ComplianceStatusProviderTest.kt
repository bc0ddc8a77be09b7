/*
 * Checks the legislation service that ComplianceFactory builds over a compliance object, either
 * the one the process start publishes or one assembled in the test. The compliance helper sets how
 * the checker's consent, age and protected-mode checks answer through a set of refused fail
 * reasons, and sets how its data source answers through a zone and a consent value. Each case
 * therefore controls what the service reads. The service's consent details, regulation, stored
 * result, answered flag, advertising-id permission and subject info are then compared with fixed
 * values.
 */
package ads.inventory.services

import analytics.tracker.sender.ManifestProviders
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import app.consent.regulation.ConsentRegulation
import app.consent.regulation.ConsentResult
import app.inventory.InventorySwitchMaps
import app.model.NetworkComponent
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.SubjectData
import f.l.a.api.model.ComplianceCheckResult
import f.l.a.api.model.ComplianceCheckResult.FailReason
import f.l.a.api.model.SubjectDataSource
import f.l.a.api.model.VendorInfo
import f.l.a.impl.ComplianceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ad SDK's legislation service as the app services' factories build it over a compliance:
 * per network consent and its reason, the regulation, the stored decision and the subject data.
 */
@RunWith(RobolectricTestRunner::class)
class ComplianceStatusProviderTest {

    /**
     * Builds the service through the same factory the app uses, passing the switch maps from
     * EngineFactory's instance holder. The cast assumes the holder's value is an
     * InventorySwitchMaps.
     */
    private fun legislation(compliance: Compliance) =
        ComplianceFactory.create(compliance, EngineFactory.InstanceHolder.INSTANCE.get() as InventorySwitchMaps)

    /** A compliance whose checks refuse for the given reasons and whose data source answers as given. */
    private fun compliance(zone: String, consent: Boolean?, vararg refused: FailReason) = object : ComplianceImpl() {
        // A check passes unless its reason is in the refused set, and a refused check carries that
        // reason. For refused = [APP_CONSENT_NOT_GIVEN], checkAppConsent gives (false,
        // APP_CONSENT_NOT_GIVEN) while checkSystemConsent gives (true, null).
        private fun check(reason: FailReason) = ComplianceCheckResult(reason !in refused, reason.takeIf { it in refused })
        private val checker = object : ComplianceChecker {
            // Vendor info maps "vendor" to the requested id, and consentDetails is expected to
            // report that map as its parameters.
            override fun getVendorInfo(vendorId: String) = VendorInfo(mapOf("vendor" to vendorId))
            override fun checkVendorAgeLimit(vendorId: String?) = check(FailReason.VENDOR_AGE_LIMIT_NOT_PASSED)
            override fun checkComplianceAgeLimit(vendorId: String?) = check(FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED)
            override fun checkRemoteProtectedMode(vendorId: String?) = check(FailReason.REMOTE_PROTECTED_MODE_ACTIVE)
            override fun checkAppProtectedMode(vendorId: String?) = check(FailReason.APP_PROTECTED_MODE_ACTIVE)
            override fun checkAppConsent(vendorId: String?) = check(FailReason.APP_CONSENT_NOT_GIVEN)
            override fun checkSystemConsent() = check(FailReason.SYSTEM_CONSENT_NOT_GIVEN)
            // Subject consent, legitimate interest and data sharing always pass, so no case can
            // get a reason from them.
            override fun checkSubjectConsent(vendorId: String?) = ComplianceCheckResult(true)
            override fun checkVendorConsent(vendorId: String) = check(FailReason.VENDOR_CONSENT_NOT_GIVEN)
            override fun checkVendorLegitimateInterest(vendorId: String?) = ComplianceCheckResult(true)
            override fun checkVendorDataSharing(sourceVendorId: String) = ComplianceCheckResult(true)
        }
        // Answers by method name: the zone selects the regulation, and isConsentGiven is the
        // stored decision, with null meaning none. Subject data exists only for a VendorConsent
        // state.
        private val source: SubjectDataSource = fake(
            "getJurisdictionZone" to value(zone),
            "isConsentGiven" to value(consent),
            "getSubjectData" to { args -> if (args[0] is SubjectData.ConsentState.VendorConsent) SubjectData(1990, "female") else null },
        )
        override fun getComplianceChecker() = checker
        override fun getConsentManager() = source
    }

    @Test
    fun theProgramsComplianceHasNoRegulationSoEveryNetworkIsRefused() {
        // The process start's provider publishes the core graph and its compliance.
        ManifestProviders.start("coreinitprovider")
        // Uses the compliance from the graph that the start published, not one from compliance(),
        // so the result depends on that compliance's own setup.
        val service = legislation(NetworkComponent.instance.compliance)

        assertEquals(ConsentRegulation.NONE, service.regulation())
        val details = service.consentDetails("applovin")
        assertFalse(details.granted)
        assertEquals("no-regulation-configuration", details.reason)
        assertEquals(emptyMap<String, String>(), details.parameters)
        assertEquals(ConsentResult.FAILED, service.consentResult())
        assertTrue(service.isConsentAnswered("applovin"))
        assertFalse(service.isAdvertisingIdAllowed())
        assertEquals(-1, service.subjectInfo("applovin").status)
        assertEquals(null, service.subjectInfo("applovin").age)
    }

    @Test
    fun theReasonIsTheFirstRefusedCheckReadForTheRegulation() {
        // Each case is a zone, the refused reasons and the expected reason, and the reason depends
        // on both the zone and the failed check. A refused app consent reads as no-ccpa-consent
        // under CCPA, iba-opt-out-settings under ROTW and other under GDPR. Protected mode and the
        // age limits are read before vendor consent.
        val cases = listOf(
            Triple("GDPR", arrayOf<FailReason>(), null),
            Triple("GDPR", arrayOf(FailReason.VENDOR_CONSENT_NOT_GIVEN), "no-gdpr-consent"),
            Triple("LGPD", arrayOf(FailReason.VENDOR_CONSENT_NOT_GIVEN), "no-lgpd-consent"),
            Triple("CCPA", arrayOf(FailReason.APP_CONSENT_NOT_GIVEN), "no-ccpa-consent"),
            Triple("ROTW", arrayOf(FailReason.APP_CONSENT_NOT_GIVEN), "iba-opt-out-settings"),
            Triple("GDPR", arrayOf(FailReason.APP_CONSENT_NOT_GIVEN), "other"),
            Triple("DEFAULT", arrayOf(FailReason.SYSTEM_CONSENT_NOT_GIVEN), "iba-opt-out-phone"),
            Triple("GDPR", arrayOf(FailReason.VENDOR_CONSENT_NOT_GIVEN, FailReason.APP_PROTECTED_MODE_ACTIVE), "app-protected-mode"),
            Triple("GDPR", arrayOf(FailReason.VENDOR_AGE_LIMIT_NOT_PASSED, FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED), "age-gate-failed"),
            Triple("EU", arrayOf<FailReason>(), "no-regulation-configuration"),
        )
        for ((zone, refused, reason) in cases) {
            val details = legislation(compliance(zone, true, *refused)).consentDetails("applovin")
            assertEquals("$zone ${refused.toList()}", reason, details.reason)
            // granted depends only on whether anything was refused, so the EU case is granted yet
            // still carries a reason.
            assertEquals(refused.isEmpty(), details.granted)
            assertEquals(mapOf("vendor" to "applovin"), details.parameters)
        }
        // A refused system consent denies the advertising id, but a refused vendor consent leaves
        // it allowed.
        assertFalse(legislation(compliance("GDPR", true, FailReason.SYSTEM_CONSENT_NOT_GIVEN)).isAdvertisingIdAllowed())
        assertTrue(legislation(compliance("GDPR", true, FailReason.VENDOR_CONSENT_NOT_GIVEN)).isAdvertisingIdAllowed())
    }

    @Test
    fun theConsentResultIsTheStoredDecision() {
        // The stored decision alone sets the result: null reads as UNKNOWN and not answered, true
        // as PASSED, and false as FAILED even though no check is refused.
        val unanswered = legislation(compliance("GDPR", null))
        assertEquals(ConsentResult.UNKNOWN, unanswered.consentResult())
        assertFalse(unanswered.isConsentAnswered("applovin"))
        assertEquals(ConsentResult.PASSED, legislation(compliance("GDPR", true)).consentResult())
        val refused = legislation(compliance("GDPR", false))
        assertEquals(ConsentResult.FAILED, refused.consentResult())
        assertTrue(refused.isConsentAnswered("applovin"))
        // subjectInfo reads the SubjectData that the source returns for a VendorConsent state:
        // status takes its first field, 1990, and age takes "f" from "female".
        assertEquals(1990, refused.subjectInfo("applovin").status)
        assertEquals("f", refused.subjectInfo("applovin").age)
    }
}
