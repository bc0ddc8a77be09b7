/*
 * Analytics event in category ixbenia named close, with the reason in stringParameter4.
 */
package app.ixbenia.events

import analytics.event.AnalyticsEvent

class IxbeniaCloseEvent(reason: String) :
    AnalyticsEvent(
        category = "ixbenia",
        name = "close",
        stringParameter4 = reason
    )
