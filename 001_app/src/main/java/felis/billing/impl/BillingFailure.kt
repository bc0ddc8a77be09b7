/*
 * Either IdleFailure, with no data, or ErrorFailure carrying the thrown cause.
 */
package felis.billing.impl

sealed class BillingFailure {

    object IdleFailure : BillingFailure()

    class ErrorFailure(val exception: Throwable) : BillingFailure()
}
