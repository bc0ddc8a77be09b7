/*
 * Reports that a UID was saved, labelled with that UID.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidSaveEvent(uid: String) : AnalyticsEvent(
    category = "uid",
    action = "save",
    label = uid,
    nonInteraction = true
)
