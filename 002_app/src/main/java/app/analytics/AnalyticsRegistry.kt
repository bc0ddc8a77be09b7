package app.analytics

import analytics.tracker.AnalyticsTracker
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker

interface AnalyticsRegistry : Analytics {

    /**
     * Commands logged before this call stay queued until it starts the consumer.
     */
    fun registerTrackers(
        trackerList: List<AnalyticsTracker>,
        externalTrackerList: List<ExternalAnalyticsTracker>
    )

    companion object {
        // Rewarded video counts at which a RewardedVideoCountEvent goes to the external trackers
        val flushThresholds: List<Int> = listOf(5, 10, 15, 25)
    }
}
