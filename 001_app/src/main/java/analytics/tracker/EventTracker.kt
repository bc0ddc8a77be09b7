package analytics.tracker

import analytics.event.AnalyticsEvent
import android.content.Context
import felis.plugin.api.Loadable

/**
 * Loaded with an Android Context; checks, tracks and flushes analytics events.
 */
interface EventTracker : Loadable<Context>, AnalyticsTracker {
    fun isEventEnabled(eventId: String): Boolean
    fun track(event: AnalyticsEvent)
    override fun flush()

    // The same tracker under its other names (AnalyticsTracker), as the other analytics front takes it.
    override fun isEnabled(groupId: String): Boolean = isEventEnabled(groupId)
    override fun trackEvent(event: AnalyticsEvent) = track(event)
}
