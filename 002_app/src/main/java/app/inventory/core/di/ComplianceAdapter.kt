/*
 * Translates the compliance library's consent state into the ad layer's consent types. Each
 * property reads the consent manager or compliance checker afresh, so results follow the live
 * state. getNetworkConsent combines a vendor check, the vendor's privacy signals and the
 * jurisdiction zone into a NetworkConsent whose fail reason is a fixed string. Subject consent
 * maps optional birth year and gender data to plain values.
 */
package app.inventory.core.di

import app.ads.api.service.ConsentProvider
import app.ads.api.consent.ConsentRegion
import app.ads.api.service.consent.ConsentStatus
import app.ads.api.service.consent.NetworkConsent
import app.ads.api.service.consent.SubjectConsent
import app.compliance.check.VendorComplianceResult
import app.inventory.ConsentSwitchMaps
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.data.SubjectData

class ComplianceAdapter(
    private val compliance: Compliance,
    private val adConsentSource: ConsentSwitchMaps,
) : ConsentProvider {

    override val consentStatus: ConsentStatus
        get() = when (compliance.consentManager.isConsentPassed()) {
            true -> ConsentStatus.PASSED
            false -> ConsentStatus.FAILED
            else -> ConsentStatus.UNKNOWN
        }

    override val jurisdictionZone: ConsentRegion
        get() {
            return try {
                // valueOf throws when the zone string names no ConsentRegion constant. That
                // failure, like any other, maps to NONE, which getNetworkConsent reports as
                // missing regulation configuration.
                ConsentRegion.valueOf(compliance.consentManager.getJurisdictionZone())
            } catch (t: Throwable) {
                ConsentRegion.NONE
            }
        }

    override val isPrivacyOptOut: Boolean
        get() = compliance.complianceChecker.checkPrivacyOptOut().isOptedOut

    override fun hasConsentData(adNetwork: String): Boolean {
        // True whenever the consent manager holds any decision, passed or failed; the adNetwork
        // argument is not consulted.
        return compliance.consentManager.isConsentPassed() != null
    }

    override fun getNetworkConsent(adNetwork: String): NetworkConsent {
        val checker = compliance.complianceChecker
        val vendorResult = checker.checkVendor(adNetwork)
        val vendorData = checker.getVendorSignals(adNetwork)
        val consent = vendorResult.value
        val privacySignal = vendorData.signals
        val region = jurisdictionZone
        // A NONE region overrides any vendor fail reason, so even a passing vendor gets
        // "no-regulation-configuration".
        val failReason = if (region == ConsentRegion.NONE) {
            "no-regulation-configuration"
        } else {
            when (vendorResult.failReason) {
                null -> null
                VendorComplianceResult.FailReason.APP_PROTECTED_MODE -> "app-protected-mode"
                VendorComplianceResult.FailReason.REMOTE_PROTECTED_MODE -> "remote-protected-mode"
                // The reason depends on the region's position in ConsentRegion
                VendorComplianceResult.FailReason.IBA_OPT_OUT -> when (region.ordinal) {
                    1 -> "no-ccpa-consent"
                    2, 5 -> "iba-opt-out-settings"
                    else -> "other"
                }
                VendorComplianceResult.FailReason.IBA_OPT_OUT_PHONE -> "iba-opt-out-phone"
                VendorComplianceResult.FailReason.AGE_GATE_FAILED -> "age-gate-failed"
                VendorComplianceResult.FailReason.NO_CONSENT -> when (region.ordinal) {
                    3 -> "no-gdpr-consent"
                    4 -> "no-lgpd-consent"
                    else -> "other"
                }
                VendorComplianceResult.FailReason.VENDOR_AGE_GATE_FAILED -> "vendor-age-gate-failed"
            }
        }
        return NetworkConsent(consent, failReason, privacySignal)
    }

    override fun getSubjectConsent(adNetwork: String): SubjectConsent {
        val data = compliance.consentManager.getSubjectData(SubjectData.ConsentState.VendorConsent(adNetwork))
        return SubjectConsent(
            birthYear = data?.birthYear ?: -1,
            gender = data?.gender?.firstOrNull()?.toString()
        )
    }
}
