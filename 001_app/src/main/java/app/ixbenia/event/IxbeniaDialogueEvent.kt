/*
 * Builds an ixbenia dialogue event with configStr as data, and dialogId, appId, time, adsTime and
 * typeStr as param1 to param5.
 */
package app.ixbenia.event

import analytics.event.AnalyticsEvent

class IxbeniaDialogueEvent(
    dialogId: String,
    appId: String,
    time: Long,
    adsTime: Long,
    typeStr: String,
    configStr: String,
) : AnalyticsEvent(
        groupId = "ixbenia",
        eventId = "dialogue",
        data = configStr,
        param1 = dialogId,
        param2 = appId,
        param3 = time,
        param4 = adsTime,
        param5 = typeStr,
    )
