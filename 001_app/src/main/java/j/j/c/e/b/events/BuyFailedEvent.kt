/*
 * Analytics event for a failed purchase. It reports IdleFailure as canceled and every other
 * failure as failure.
 */
package j.j.c.e.b.events

import felis.billing.impl.BillingFailure
import analytics.event.AnalyticsEvent

internal class BuyFailedEvent(productId: String, failReason: BillingFailure) :
    AnalyticsEvent("iap", "on-buy-failed",
        immediate = true,
        param1 = productId,
        param2 = if (failReason is BillingFailure.IdleFailure) "canceled" else "failure")
