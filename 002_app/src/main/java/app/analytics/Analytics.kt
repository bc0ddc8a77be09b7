/*
 * Defines analytics operations: checking a group, logging typed, named or JSON events, flushing at
 * once, and looking up an external tracker's name.
 */
package app.analytics

import analytics.event.AnalyticsEvent
import analytics.event.types.NamedEvent
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId

interface Analytics {

    fun isGroupEnabled(groupId: String): Boolean?

    fun logEvent(event: AnalyticsEvent)

    fun logEvent(externalAnalyticsEvent: NamedEvent)

    fun logEvent(eventJson: String)

    fun sendEventsImmediate()

    fun getExternalTrackerName(externalTrackerId: ExternalTrackerId): String?
}
