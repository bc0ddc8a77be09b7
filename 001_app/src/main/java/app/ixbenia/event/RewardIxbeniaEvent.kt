/*
 * Builds a gc reward-gw event with param2 fixed to free and immediate set.
 */
package app.ixbenia.event

import analytics.event.AnalyticsEvent

class RewardIxbeniaEvent(time: Long) :
    AnalyticsEvent(
        groupId = "gc",
        eventId = "reward-gw",
        param2 = "free",
        param3 = time,
        immediate = true,
    )
