package app.ixbenia.event

import analytics.event.AnalyticsEvent

/**
 * Maps fields exactly like the impression event; only the subtype differs.
 */
class IxbeniaClickEvent(
    unitType: String,
    appId: String,
    time: Long,
    adsTime: Long,
    typeStr: String,
    configStr: String,
) : AnalyticsEvent(
        type = "ixbenia",
        subType = "click",
        data = configStr,
        tid = unitType,
        itemId = appId,
        time = time,
        lastTime = adsTime,
        extra = typeStr,
    )
