package app.notifications.events

import analytics.event.AnalyticsEvent

/**
 * Every field is nullable; customData goes to stringParameter5 and customRevenue defaults to
 * false.
 */
class RemoteNotificationClickEvent(
    type: String?,
    data: String?,
    id: Long?,
    customData: String?,
    customRevenue: Boolean = false,
) : AnalyticsEvent(
    category = "notification-remote",
    name = "click",
    stringParameter1 = type,
    stringParameter2 = data,
    longParameter1 = id,
    stringParameter5 = customData,
    customRevenue = customRevenue,
)
