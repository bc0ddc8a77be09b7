/*
 * Immediate iap analytics event for a successful buy, with product ID as label and nullable order
 * ID as value.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

internal class BuySuccessfulEvent(
        productId: String,
        orderId: String?
) : AnalyticsEvent(
    category = "iap",
    action = "on-buy-successful",
    immediate = true,
    label = productId,
    value = orderId
)
