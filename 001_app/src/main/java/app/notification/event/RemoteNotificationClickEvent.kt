/*
 * Builds a notification-remote click event with a nullable type as tid, label as itemId, data and
 * time, and isAlarm defaulting to false.
 */
package app.notification.event

import analytics.event.AnalyticsEvent

class RemoteNotificationClickEvent(
    type: String?,
    label: String?,
    time: Long?,
    data: String?,
    isAlarm: Boolean = false,
) : AnalyticsEvent(
        type = "notification-remote",
        subType = "click",
        tid = type,
        data = data,
        itemId = label,
        time = time,
        isAlarm = isAlarm,
    )
