/*
 * Outcome of a billing step: idle, or a failure carrying its Throwable.
 */
package app.billing

sealed class BillingResult {
    object Idle : BillingResult()

    class Failure(val exception: Throwable) : BillingResult()
}
