/*
 * Analytics event with no parameters, in category ixbenia, named open.
 */
package app.ixbenia.events

import analytics.event.AnalyticsEvent

class IxbeniaOpenEvent :
    AnalyticsEvent(
        category = "ixbenia",
        name = "open",
    )
