package app.analytics.dispatch

import analytics.tracker.EventTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker

/**
 * [EventSink] that also takes the trackers the events are sent to.
 */
interface AnalyticsRouter : EventSink {

    /**
     * Counts must match exactly: a count between or above these values sends no count event.
     */
    companion object SamplingConfig {
        // Rewarded video view counts at which a count event is sent.
        val sampleIntervals = listOf(5, 10, 15, 25)
    }

    /**
     * Register the EventTrackers and ExternalAnalyticsTrackers to send the events to.
     * @param trackerList the EventTrackers to register.
     */
    fun setTrackers(
        trackerList: List<EventTracker>,
        externalTrackerList: List<ExternalAnalyticsTracker>,
    )
}
