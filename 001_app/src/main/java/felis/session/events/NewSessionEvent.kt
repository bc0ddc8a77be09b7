/*
 * Important session-start analytics event named new-session, where the foreground time and the
 * last session duration may each be null.
 */
package felis.session.events

import analytics.event.AnalyticsEvent

class NewSessionEvent(
    timeInForeground: Long?,
    lastSessionDuration: Long?
) : AnalyticsEvent(
    type = "session-devel",
    name = "new-session",
    timeInForeground = timeInForeground,
    lastSessionDuration = lastSessionDuration,
    sessionStart = true,
    important = true,
)
