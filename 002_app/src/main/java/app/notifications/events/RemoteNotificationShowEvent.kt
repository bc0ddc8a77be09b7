package app.notifications.events

import analytics.event.AnalyticsEvent

/**
 * delay and sentAt are strings here; customData goes to stringParameter4, not stringParameter5 as
 * in the click event.
 */
class RemoteNotificationShowEvent(
    delay: String?,
    sentAt: String?,
    id: Long?,
    customData: String?,
    data: String?,
) : AnalyticsEvent(
    category = "notification-remote",
    name = "show",
    stringParameter1 = delay,
    stringParameter2 = sentAt,
    longParameter1 = id,
    stringParameter4 = customData,
    stringParameter5 = data,
)
