package app.notifications.events

import analytics.event.AnalyticsEvent

/**
 * delay and sentAt are strings here; customData goes to param5, not to data as in the click
 * event.
 */
class RemoteNotificationShowEvent(
    delay: String?,
    sentAt: String?,
    id: Long?,
    customData: String?,
    data: String?,
) : AnalyticsEvent(
    groupId = "notification-remote",
    eventId = "show",
    param1 = delay,
    param2 = sentAt,
    param3 = id,
    param5 = customData,
    data = data,
)
