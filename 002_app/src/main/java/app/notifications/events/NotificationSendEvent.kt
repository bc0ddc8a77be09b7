/*
 * notification/send analytics event that maps type, transient, delay and sentAt to param1 through
 * param4 in that order; param5 is not passed.
 */
package app.notifications.events

import analytics.event.AnalyticsEvent

class NotificationSendEvent(
    type: String,
    transient: String?,
    delay: Long?,
    sentAt: Long?,
) : AnalyticsEvent(
    groupId = "notification",
    eventId = "send",
    param1 = type,
    param2 = transient,
    param3 = delay,
    param4 = sentAt,
)
