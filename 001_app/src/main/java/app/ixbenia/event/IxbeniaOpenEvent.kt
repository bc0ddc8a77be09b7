/*
 * Builds an ixbenia open event that carries no parameters.
 */
package app.ixbenia.event

import analytics.event.AnalyticsEvent

class IxbeniaOpenEvent :
    AnalyticsEvent(
        groupId = "ixbenia",
        eventId = "open",
    )
