package app.ixbenia.events

import analytics.event.AnalyticsEvent

/**
 * Uses the same slots as IxbeniaClickEvent; only the event name tells the two apart.
 */
class IxbeniaImpressionEvent(
    unitType: String,
    appId: String,
    price: Long,
    time: Long,
    typeStr: String,
    configStr: String,
) : AnalyticsEvent(
    category = "ixbenia",
    name = "impression",
    stringParameter1 = unitType,
    stringParameter2 = appId,
    longParameter1 = price,
    longParameter2 = time,
    stringParameter4 = typeStr,
    stringParameter5 = configStr,
)
