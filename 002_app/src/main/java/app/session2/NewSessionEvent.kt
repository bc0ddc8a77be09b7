/*
 * Analytics event for a new session. It is always enabled and sent immediately, and carries an
 * optional elapsed time and extra value.
 */
package app.session2

import analytics.event.AnalyticsEvent

class NewSessionEvent(
    elapsedTime: Long?,
    extraValue: Long?
) : AnalyticsEvent(
    groupId = "session-devel",
    eventId = "new-session",
    elapsedTime = elapsedTime,
    alwaysEnabled = true,
    extraValue = extraValue,
    immediate = true
)
