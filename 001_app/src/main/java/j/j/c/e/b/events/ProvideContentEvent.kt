/*
 * Analytics event for delivering purchased content, carrying the verification id and then the
 * product id.
 */
package j.j.c.e.b.events

import analytics.event.AnalyticsEvent

internal class ProvideContentEvent(productId: String, verificationId: String?) :
    AnalyticsEvent("iap", "provide-content", immediate = true, param1 = verificationId, param2 = productId)
