package app.ixbenia.event

import analytics.event.AnalyticsEvent

/**
 * Uses the same field mapping as the impression event, with dialogId in tid.
 */
class IxbeniaDialogueEvent(
    dialogId: String,
    appId: String,
    time: Long,
    adsTime: Long,
    typeStr: String,
    configStr: String,
) : AnalyticsEvent(
        type = "ixbenia",
        subType = "dialogue",
        data = configStr,
        tid = dialogId,
        itemId = appId,
        time = time,
        lastTime = adsTime,
        extra = typeStr,
    )
