package ads.inventory.services

import app.compliance.model.ComplianceCheckResult.FailReason
import app.consent.regulation.ConsentDetails
import app.consent.regulation.ConsentRegulation
import app.consent.regulation.ConsentResult
import app.consent.regulation.ConsentSubjectInfo
import app.inventory.InventorySwitchMaps
import ads.service.LegislationService
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData

/**
 * Each call reads fresh state from compliance, so results reflect changes made after construction.
 */
class ComplianceStatusProvider(
    private val compliance: Compliance,
    private val inventorySwitchMaps: InventorySwitchMaps
) : LegislationService {
    override fun isEnabled(): Boolean {
        return compliance.g().f().a_4
    }

    override fun regulation(): ConsentRegulation {
        // Any name ConsentRegulation lacks makes valueOf throw, and that case falls back to NONE.
        return runCatching { ConsentRegulation.valueOf(compliance.f().d()) }
            .getOrNull() ?: ConsentRegulation.NONE
    }

    override fun consentDetails(adNetwork: String): ConsentDetails {
        val consentChecker = compliance.g()
        val checkResult = consentChecker.e(adNetwork)
        val parameters = consentChecker.a(adNetwork).a_4
        val failReason = checkResult.failReason
        val jurisdictionZone = regulation()

        // With no regulation the reason is fixed, whatever failReason says; otherwise a null
        // failReason gives a null reason.
        return ConsentDetails(
            checkResult.value,
            if (jurisdictionZone == ConsentRegulation.NONE) {
                "no-regulation-configuration"
            } else when (failReason) {
                null -> null
                FailReason.APP_PROTECTED_MODE -> "app-protected-mode"
                FailReason.REMOTE_PROTECTED_MODE -> "remote-protected-mode"
                // zones are matched by their declaration order
                FailReason.IBA_OPT_OUT_SETTINGS -> when (jurisdictionZone.ordinal) {
                    1 -> "no-ccpa-consent"
                    2, 5 -> "iba-opt-out-settings"
                    else -> "other"
                }
                FailReason.IBA_OPT_OUT_PHONE -> "iba-opt-out-phone"
                FailReason.AGE_GATE_FAILED -> "age-gate-failed"
                FailReason.NO_CONSENT -> when (jurisdictionZone.ordinal) {
                    3 -> "no-gdpr-consent"
                    4 -> "no-lgpd-consent"
                    else -> "other"
                }
                FailReason.VENDOR_AGE_GATE_FAILED -> "vendor-age-gate-failed"
            },
            parameters
        )
    }

    override fun subjectInfo(adNetwork: String): ConsentSubjectInfo {
        val subjectInfo = compliance.f().b(
            SubjectData.a.a_2(adNetwork)
        )
        // A null result gives -1, and a null result or b gives the text "null"; first() throws if
        // b is empty.
        return ConsentSubjectInfo(
            subjectInfo?.a_4 ?: -1,
            subjectInfo?.b?.first().toString()
        )
    }

    /**
     * Answered means any stored decision, true or false.
     */
    override fun isConsentAnswered(adNetwork: String): Boolean =
        compliance.f().e() != null

    override fun consentResult(): ConsentResult = compliance.f().e().run {
        when(this) {
            null -> ConsentResult.UNKNOWN
            true -> ConsentResult.PASSED
            else -> ConsentResult.FAILED
        }
    }
}
