/*
 * Immediate iap analytics event for a pending buy, labelled with the product ID and valued with
 * the nullable order ID.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

internal class BuyPendingEvent(
        productId: String,
        orderId: String?
) : AnalyticsEvent(
        category = "iap",
        action = "on-buy-pending",
        immediate = true,
        label = productId,
        value = orderId
)
