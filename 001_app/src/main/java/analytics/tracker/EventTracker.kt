package analytics.tracker

import analytics.event.AnalyticsEvent
import android.content.Context
import felis.plugin.api.Loadable

/**
 * Loaded with an Android Context; checks, tracks and flushes analytics events.
 */
interface EventTracker : Loadable<Context> {
    fun isEventEnabled(eventId: String): Boolean
    fun track(event: AnalyticsEvent)
    fun flush()
}
