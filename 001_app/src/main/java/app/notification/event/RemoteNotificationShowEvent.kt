/*
 * Builds a notification-remote show event with type as tid and label as itemId, plus time, extra
 * and data, and it sets no isAlarm flag.
 */
package app.notification.event

import analytics.event.AnalyticsEvent

class RemoteNotificationShowEvent(
    type: String?,
    label: String?,
    time: Long?,
    extra: String?,
    data: String?,
) : AnalyticsEvent(
        type = "notification-remote",
        subType = "show",
        tid = type,
        data = data,
        itemId = label,
        time = time,
        extra = extra,
    )
