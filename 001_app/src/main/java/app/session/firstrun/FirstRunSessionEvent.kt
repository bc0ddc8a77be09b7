/*
 * Builds a session first-run event flagged both as a new install and as an alarm.
 */
package app.session.firstrun

import analytics.event.AnalyticsEvent

class FirstRunSessionEvent :
    AnalyticsEvent(
        type = "session",
        subType = "first-run",
        newInstall = true,
        isAlarm = true,
    )
