package app.ixbenia.event

import analytics.event.AnalyticsEvent

/**
 * adsTime is sent as lastTime, typeStr as extra, and configStr as data.
 */
class IxbeniaImpressionEvent(
    unitType: String,
    appId: String,
    time: Long,
    adsTime: Long,
    typeStr: String,
    configStr: String,
) : AnalyticsEvent(
        type = "ixbenia",
        subType = "impression",
        data = configStr,
        tid = unitType,
        itemId = appId,
        time = time,
        lastTime = adsTime,
        extra = typeStr,
    )
