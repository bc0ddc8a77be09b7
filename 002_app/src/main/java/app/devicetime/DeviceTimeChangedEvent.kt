/*
 * Analytics event in the session-devel group that reports a device clock difference as the event's
 * elapsed time.
 */
package app.devicetime

import analytics.event.AnalyticsEvent

data class DeviceTimeChangedEvent(
    val timeDifference: Long
) : AnalyticsEvent(
    groupId = "session-devel",
    eventId = "device-time",
    elapsedTime = timeDifference
)
