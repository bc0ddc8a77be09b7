package app.ixbenia.events

import analytics.event.AnalyticsEvent

/**
 * Same parameters and slots as IxbeniaImpressionEvent, reported under the name "click".
 */
class IxbeniaClickEvent(
    unitType: String,
    appId: String,
    price: Long,
    time: Long,
    typeStr: String,
    configStr: String,
) : AnalyticsEvent(
    category = "ixbenia",
    name = "click",
    stringParameter1 = unitType,
    stringParameter2 = appId,
    longParameter1 = price,
    longParameter2 = time,
    stringParameter4 = typeStr,
    stringParameter5 = configStr,
)
