/*
 * A tracker loaded with a Context that checks whether a group is enabled, takes events and can be
 * flushed.
 */
package analytics.tracker

import analytics.event.AnalyticsEvent
import android.content.Context
import app.loader.Loadable

interface AnalyticsTracker : Loadable<Context> {

    fun isEnabled(groupId: String): Boolean
    fun trackEvent(event: AnalyticsEvent)
    fun flush()
}
