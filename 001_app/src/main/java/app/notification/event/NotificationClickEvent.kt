/*
 * Builds a notification click event in the type and subType form, with type as tid, label as
 * itemId, and isAlarm defaulting to false.
 */
package app.notification.event

import analytics.event.AnalyticsEvent

class NotificationClickEvent(
    type: String,
    label: String?,
    time: Long?,
    lastTime: Long?,
    extra: String?,
    isAlarm: Boolean = false,
) : AnalyticsEvent(
        type = "notification",
        subType = "click",
        tid = type,
        itemId = label,
        time = time,
        lastTime = lastTime,
        extra = extra,
        isAlarm = isAlarm,
    )
