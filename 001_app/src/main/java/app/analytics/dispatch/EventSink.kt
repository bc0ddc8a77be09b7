/*
 * Takes plain, external and JSON analytics events, flush requests and lookups about registered
 * trackers.
 */
package app.analytics.dispatch

import analytics.event.AnalyticsEvent
import analytics.event.types.NamedEvent
import com.ixtenix.felis.core.analytics.tracker.external.ExternalTrackerId

/**
 * Receives analytics events and answers queries about the registered trackers.
 */
interface EventSink {
    fun trackEvent(event: AnalyticsEvent)
    fun trackExternalEvent(event: NamedEvent)
    fun logJsonEvent(eventJson: String)
    /**
     * Null means there is no answer, for example because no trackers are registered yet.
     */
    fun isGroupEnabled(groupId: String): Boolean?
    fun reset()
    fun getExternalTrackerInfo(externalTrackerId: ExternalTrackerId): String?
}
