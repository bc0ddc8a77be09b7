/*
 * session/first-run analytics event with no parameters, flagged important and customRevenue.
 */
package app.session.firstrun

import analytics.event.AnalyticsEvent

class FirstRunSessionEvent() :
    AnalyticsEvent(category = "session", name = "first-run", important = true, customRevenue = true)
