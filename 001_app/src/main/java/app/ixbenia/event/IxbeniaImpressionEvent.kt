/*
 * Builds an ixbenia impression event: configStr goes into data, then unit type, app id, time,
 * adsTime and typeStr fill param1 to param5.
 */
package app.ixbenia.event

import analytics.event.AnalyticsEvent

class IxbeniaImpressionEvent(
    unitType: String,
    appId: String,
    time: Long,
    adsTime: Long,
    typeStr: String,
    configStr: String,
) : AnalyticsEvent(
        groupId = "ixbenia",
        eventId = "impression",
        data = configStr,
        param1 = unitType,
        param2 = appId,
        param3 = time,
        param4 = adsTime,
        param5 = typeStr,
    )
