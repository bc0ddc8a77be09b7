/*
 * Reports, as a non-interaction uid event, a generated UID replacing an older one.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidChangeEvent(generatedUid: String, oldUid: String) : AnalyticsEvent(
    category = "uid",
    action = "change",
    label = generatedUid,
    extraAppend = oldUid,
    nonInteraction = true
)
