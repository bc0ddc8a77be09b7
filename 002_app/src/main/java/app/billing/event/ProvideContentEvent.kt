/*
 * Immediate iap analytics event with action provide-content, product ID as label and the nullable
 * token as value.
 */
package app.billing.event

import analytics.event.AnalyticsEvent

internal class ProvideContentEvent(
        productId: String,
        token: String?
) : AnalyticsEvent(
        category = "iap",
        action = "provide-content",
        immediate = true,
        label = productId,
        value = token
)
