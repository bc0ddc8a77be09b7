/*
 * Builds an ixbenia click event: configStr goes into data, and the unit type, app id, time,
 * adsTime and type string fill param1 through param5.
 */
package app.ixbenia.event

import analytics.event.AnalyticsEvent

class IxbeniaClickEvent(
    unitType: String,
    appId: String,
    time: Long,
    adsTime: Long,
    typeStr: String,
    configStr: String,
) : AnalyticsEvent(
        groupId = "ixbenia",
        eventId = "click",
        data = configStr,
        param1 = unitType,
        param2 = appId,
        param3 = time,
        param4 = adsTime,
        param5 = typeStr,
    )
