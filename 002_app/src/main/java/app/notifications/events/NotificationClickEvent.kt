package app.notifications.events

import analytics.event.AnalyticsEvent

/**
 * customRevenue defaults to false; openedFrom goes to param5.
 */
class NotificationClickEvent(
    type: String,
    notificationId: String?,
    delay: Long?,
    sentAt: Long?,
    openedFrom: String?,
    customRevenue: Boolean = false,
) : AnalyticsEvent(
    groupId = "notification",
    eventId = "click",
    param1 = type,
    param2 = notificationId,
    param3 = delay,
    param4 = sentAt,
    param5 = openedFrom,
    immediate = customRevenue,
)
