/*
 * Dagger factory that builds the tracker list. The injected default EventTracker comes first,
 * followed by every EventTracker implementation that ServiceLoader finds, each loaded with the
 * context in discovery order.
 */
package app.di.providers

import android.content.Context
import analytics.tracker.EventTracker
import app.util2.DelayUtil
import dagger.internal.Factory
import java.util.ServiceLoader
import javax.inject.Provider

internal class AnalyticsTrackersProvider(

    private val defaultTrackerProvider: Provider<EventTracker>,
    private val contextProvider: Provider<Context>

) : Factory<List<Any>> {

    override fun get(): List<Any> {

        val defaultAnalyticsTracker = defaultTrackerProvider.get()
        val context = contextProvider.get()

        val defaultTrackers = listOf(defaultAnalyticsTracker)

        // trackers found on the class path are loaded before they are used
        val iterator = ServiceLoader.load(EventTracker::class.java, EventTracker::class.java.classLoader).iterator()
        val loadedTrackers = ArrayList<EventTracker>()
        while (iterator.hasNext()) {
            val tracker = iterator.next()
            tracker.load(context)
            loadedTrackers.add(tracker)
        }

        // When ServiceLoader finds nothing, the result holds only the default tracker. A load call
        // that throws makes the exception propagate out of get.
        val trackers = defaultTrackers.plus(loadedTrackers)

        DelayUtil.ensureNotNull(trackers)
        return trackers

    }

}
