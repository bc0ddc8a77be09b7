package app.ixbenia.event

import analytics.event.AnalyticsEvent

/**
 * Reported under type gc with itemId fixed to free, flagged new-install.
 */
class RewardIxbeniaEvent(time: Long) :
    AnalyticsEvent(
        type = "gc",
        subType = "reward-gw",
        itemId = "free",
        time = time,
        newInstall = true,
    )
