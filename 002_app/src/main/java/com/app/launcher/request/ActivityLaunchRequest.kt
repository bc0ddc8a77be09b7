package com.app.launcher.request

import analytics.event.AnalyticsEvent

/**
 * Reports an engine activity launch that was turned away: the first value names the case or the
 * task's base activity, the second its top activity.
 */
class ActivityLaunchRequest(first: String?, second: String?) : AnalyticsEvent(
    groupId = "app",
    eventId = "activity-launch",
    param1 = first,
    param2 = second,
)
