/*
 * Builds a notification send event, passing type as tid and the transient string as itemId, along
 * with both times.
 */
package app.notification.event

import analytics.event.AnalyticsEvent

class NotificationSendEvent(
    type: String,
    transient: String,
    time: Long?,
    lastTime: Long?,
) : AnalyticsEvent(
        type = "notification",
        subType = "send",
        tid = type,
        itemId = transient,
        time = time,
        lastTime = lastTime,
    )
