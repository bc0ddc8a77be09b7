package app.notifications.events

import analytics.event.AnalyticsEvent

/**
 * transient cannot be null, unlike notificationId, which fills stringParameter2 in the click
 * event.
 */
class NotificationSendEvent(
    type: String,
    transient: String,
    delay: Long?,
    sentAt: Long?,
) : AnalyticsEvent(
    category = "notification",
    name = "send",
    stringParameter1 = type,
    stringParameter2 = transient,
    longParameter1 = delay,
    longParameter2 = sentAt,
)
