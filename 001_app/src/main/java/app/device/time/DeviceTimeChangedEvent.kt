/*
 * Analytics event named device-time, of type session-devel, whose timeDifference value is sent in
 * the timeInForeground field.
 */
package app.device.time

import analytics.event.AnalyticsEvent

data class DeviceTimeChangedEvent(val timeDifference: Long) : AnalyticsEvent(
    type = "session-devel",
    name = "device-time",
    timeInForeground = timeDifference
)
