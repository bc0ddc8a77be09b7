/*
 * Answers the ad stack's consent questions for LegislationService by reading the Compliance
 * checker and consent manager. regulation() turns the manager's jurisdiction zone name into a
 * ConsentRegulation, and consentDetails uses that value together with the vendor check's fail
 * reason to pick a reason label. The consent-manager reads fall back to NONE, UNKNOWN, false or -1
 * when no manager is present.
 */
package ads.inventory.services

import f.l.a.api.model.ComplianceCheckResult.FailReason
import app.consent.regulation.ConsentDetails
import app.consent.regulation.ConsentRegulation
import app.consent.regulation.ConsentResult
import app.consent.regulation.ConsentSubjectInfo
import app.inventory.InventorySwitchMaps
import ads.service.LegislationService
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData

class ComplianceStatusProvider(
    private val compliance: Compliance,
    private val inventorySwitchMaps: InventorySwitchMaps
) : LegislationService {
    override fun isEnabled(): Boolean {
        // This is the same system-level consent check that isAdvertisingIdAllowed uses.
        return compliance.getComplianceChecker().checkSystemConsent().value
    }

    override fun regulation(): ConsentRegulation {
        // valueOf throws for a zone name with no matching constant, and the non-null assertion
        // throws when there is no consent manager; runCatching turns both cases into NONE.
        return runCatching { ConsentRegulation.valueOf(compliance.getConsentManager()!!.getJurisdictionZone()) }
            .getOrNull() ?: ConsentRegulation.NONE
    }

    override fun consentDetails(adNetwork: String): ConsentDetails {
        val consentChecker = compliance.getComplianceChecker()
        val checkResult = consentChecker.checkVendor(adNetwork)
        val parameters = consentChecker.getVendorInfo(adNetwork).infoMap
        val failReason = checkResult.failReason
        val jurisdictionZone = regulation()

        // With regulation NONE the label is "no-regulation-configuration" whatever the check
        // returned; otherwise a null fail reason gives a null label.
        return ConsentDetails(
            checkResult.value,
            if (jurisdictionZone == ConsentRegulation.NONE) {
                "no-regulation-configuration"
            } else when (failReason) {
                null -> null
                FailReason.APP_PROTECTED_MODE_ACTIVE -> "app-protected-mode"
                FailReason.REMOTE_PROTECTED_MODE_ACTIVE -> "remote-protected-mode"
                // zones are matched by their declaration order
                FailReason.APP_CONSENT_NOT_GIVEN -> when (jurisdictionZone.ordinal) {
                    1 -> "no-ccpa-consent"
                    2, 5 -> "iba-opt-out-settings"
                    else -> "other"
                }
                FailReason.SYSTEM_CONSENT_NOT_GIVEN -> "iba-opt-out-phone"
                FailReason.COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED -> "age-gate-failed"
                // Only ordinals 3 and 4 get a named label here; any other zone gives "other".
                FailReason.VENDOR_CONSENT_NOT_GIVEN -> when (jurisdictionZone.ordinal) {
                    3 -> "no-gdpr-consent"
                    4 -> "no-lgpd-consent"
                    else -> "other"
                }
                FailReason.VENDOR_AGE_LIMIT_NOT_PASSED -> "vendor-age-gate-failed"
            },
            parameters
        )
    }

    override fun subjectInfo(adNetwork: String): ConsentSubjectInfo {
        // Subject data is requested for this network's vendor consent state, and only the first
        // character of gender is kept, as a string.
        val subjectInfo = compliance.getConsentManager()?.getSubjectData(
            SubjectData.ConsentState.VendorConsent(adNetwork)
        )
        // A null result gives -1, and a null result or an empty gender gives no gender.
        return ConsentSubjectInfo(
            subjectInfo?.birthYear ?: -1,
            subjectInfo?.gender?.firstOrNull()?.toString()
        )
    }

    /**
     * True for either answer, given or refused; false when there is no manager or it has no answer
     * yet.
     */
    override fun isConsentAnswered(adNetwork: String): Boolean =
        compliance.getConsentManager()?.isConsentGiven() != null

    /**
     * A null answer, including a missing manager, gives UNKNOWN; true gives PASSED and false gives
     * FAILED.
     */
    override fun consentResult(): ConsentResult = compliance.getConsentManager()?.isConsentGiven().run {
        when(this) {
            null -> ConsentResult.UNKNOWN
            true -> ConsentResult.PASSED
            else -> ConsentResult.FAILED
        }
    }

    /**
     * The advertising id goes into bid requests only with the system-level consent, the rule the
     * heartbeat's advertising id follows too.
     */
    override fun isAdvertisingIdAllowed(): Boolean =
        compliance.getComplianceChecker().checkSystemConsent().value
}
