/*
 * Outcome of a compliance check: a boolean verdict and an optional reason, which stays null unless
 * a caller sets one.
 */
package app.compliance.model

data class ComplianceCheckResult(val value: Boolean, val failReason: FailReason? = null) {
    enum class FailReason {
        APP_PROTECTED_MODE_ACTIVE,
        COMPLIANCE_CHECK_AGE_LIMIT_NOT_PASSED,
        REMOTE_PROTECTED_MODE_ACTIVE,
        VENDOR_AGE_LIMIT_NOT_PASSED,
        APP_CONSENT_NOT_GIVEN,
        SYSTEM_CONSENT_NOT_GIVEN,
        VENDOR_CONSENT_NOT_GIVEN,
    }
}
