/*
 * Analytics event recording the country a user selects in settings.
 */
package app.settings.country

import analytics.event.AnalyticsEvent

class CountrySelectEvent(country: String) : AnalyticsEvent(
    category = "settings",
    name = "country-select",
    isUserEvent = true,
    info1 = country,
)
