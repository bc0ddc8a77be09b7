package app.notifications.events

import analytics.event.AnalyticsEvent

/**
 * Every field is nullable; customData goes to data and customRevenue defaults to false.
 */
class RemoteNotificationClickEvent(
    type: String?,
    data: String?,
    id: Long?,
    customData: String?,
    customRevenue: Boolean = false,
) : AnalyticsEvent(
    groupId = "notification-remote",
    eventId = "click",
    param1 = type,
    param2 = data,
    param3 = id,
    data = customData,
    immediate = customRevenue,
)
