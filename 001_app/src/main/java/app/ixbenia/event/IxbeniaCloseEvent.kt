/*
 * Builds an ixbenia close event that carries only the reason, as param5.
 */
package app.ixbenia.event

import analytics.event.AnalyticsEvent

class IxbeniaCloseEvent(reason: String) :
    AnalyticsEvent(
        groupId = "ixbenia",
        eventId = "close",
        param5 = reason,
    )
