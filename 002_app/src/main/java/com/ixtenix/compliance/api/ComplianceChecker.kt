package com.ixtenix.compliance.api

import f.l.a.api.model.ComplianceCheckResult
import f.l.a.api.model.VendorInfo

/**
 * The checks a compliance implementation answers for ads, analytics and web popups; each result
 * says whether the use is allowed and, when not, may say why.
 */
interface ComplianceChecker {
    fun getVendorInfo(vendorId: String): VendorInfo

    fun checkVendorAgeLimit(vendorId: String?): ComplianceCheckResult

    fun checkComplianceAgeLimit(vendorId: String?): ComplianceCheckResult

    fun checkRemoteProtectedMode(vendorId: String?): ComplianceCheckResult

    fun checkAppProtectedMode(vendorId: String?): ComplianceCheckResult

    fun checkAppConsent(vendorId: String?): ComplianceCheckResult

    fun checkSystemConsent(): ComplianceCheckResult

    fun checkSubjectConsent(vendorId: String?): ComplianceCheckResult

    fun checkVendorConsent(vendorId: String): ComplianceCheckResult

    fun checkVendorLegitimateInterest(vendorId: String?): ComplianceCheckResult

    fun checkVendorDataSharing(sourceVendorId: String): ComplianceCheckResult

    /**
     * Whether an ad network may serve interest-based ads: the checks above in this order, and the
     * first refusal is the answer, with its reason.
     */
    fun checkVendor(vendorId: String): ComplianceCheckResult =
        sequenceOf<() -> ComplianceCheckResult>(
            { checkAppProtectedMode(vendorId) },
            { checkRemoteProtectedMode(vendorId) },
            { checkComplianceAgeLimit(vendorId) },
            { checkVendorAgeLimit(vendorId) },
            { checkSystemConsent() },
            { checkAppConsent(vendorId) },
            { checkVendorConsent(vendorId) },
        ).map { it() }.firstOrNull { !it.value } ?: ComplianceCheckResult(true)
}
