/*
 * ixbenia/dialogue analytics event: dialogId and appId go to string slots 1 and 2, price and time
 * to long slots 1 and 2, and typeStr and configStr to string slots 4 and 5.
 */
package app.ixbenia.events

import analytics.event.AnalyticsEvent

class IxbeniaDialogueEvent(
    dialogId: String,
    appId: String,
    price: Long,
    time: Long,
    typeStr: String,
    configStr: String,
) : AnalyticsEvent(
    category = "ixbenia",
    name = "dialogue",
    stringParameter1 = dialogId,
    stringParameter2 = appId,
    longParameter1 = price,
    longParameter2 = time,
    stringParameter4 = typeStr,
    stringParameter5 = configStr,
)
