package app.settings

import analytics.event.AnalyticsEvent

/**
 * Marked critical (always enabled); the selected country goes to param1.
 */
class CountrySelectEvent(country: String) : AnalyticsEvent(
    groupId = "settings",
    eventId = "country-select",
    alwaysEnabled = true,
    param1 = country,
)
