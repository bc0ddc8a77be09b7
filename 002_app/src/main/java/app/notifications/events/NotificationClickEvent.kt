package app.notifications.events

import analytics.event.AnalyticsEvent

/**
 * customRevenue defaults to false; openedFrom goes to stringParameter4, so stringParameter3 stays
 * unset.
 */
class NotificationClickEvent(
    type: String,
    notificationId: String?,
    delay: Long?,
    sentAt: Long?,
    openedFrom: String?,
    customRevenue: Boolean = false,
) : AnalyticsEvent(
    category = "notification",
    name = "click",
    stringParameter1 = type,
    stringParameter2 = notificationId,
    longParameter1 = delay,
    longParameter2 = sentAt,
    stringParameter4 = openedFrom,
    customRevenue = customRevenue,
)
