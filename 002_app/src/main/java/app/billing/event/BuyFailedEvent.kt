/*
 * Immediate iap analytics event for a failed buy; the product ID goes in value, and label is
 * canceled for BillingResult.Idle, otherwise failure.
 */
package app.billing.event

import app.billing.BillingResult
import analytics.event.AnalyticsEvent

internal class BuyFailedEvent(
        productId: String,
        failReason: BillingResult
) : AnalyticsEvent(
        category = "iap",
        action = "on-buy-failed",
        immediate = true,
        value = productId,
        label = if (failReason is BillingResult.Idle) "canceled" else "failure"
)
