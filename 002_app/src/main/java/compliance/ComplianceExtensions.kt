/*
 * Calls `requireLimitedAdvertisingId(false)` and returns its possibly-null result unchanged.
 */
package compliance

suspend fun ComplianceService.requireLimitedEncodedAdvertisingId(): String? =
    requireLimitedAdvertisingId(false)
