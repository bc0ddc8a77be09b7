package app.settings

import analytics.event.AnalyticsEvent

/**
 * Marked critical; the selected country goes to str1.
 */
class CountrySelectEvent(country: String) : AnalyticsEvent(
    category = "settings",
    action = "country-select",
    critical = true,
    str1 = country,
)
