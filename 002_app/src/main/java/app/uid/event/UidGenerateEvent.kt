/*
 * Reports that a new UID was generated, labelled with that UID.
 */
package app.uid.event

import analytics.event.AnalyticsEvent

class UidGenerateEvent(uid: String) : AnalyticsEvent(
    category = "uid",
    action = "generate",
    label = uid,
    nonInteraction = true
)
