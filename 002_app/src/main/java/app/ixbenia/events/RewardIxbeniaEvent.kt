package app.ixbenia.events

import analytics.event.AnalyticsEvent

/**
 * Category is "gc", not "ixbenia", and stringParameter2 is always "free".
 */
class RewardIxbeniaEvent(speedupCount: Long) :
    AnalyticsEvent(
        category = "gc",
        name = "reward-gw",
        stringParameter2 = "free",
        longParameter1 = speedupCount,
        important = true,
    )
