/*
 * Dagger factory that discovers every ExternalAnalyticsTracker implementation through
 * ServiceLoader, calls load with the injected context on each one, and returns them in discovery
 * order in a new mutable ArrayList.
 */
package app.di.providers

import android.content.Context
import app.util2.DelayUtil
import dagger.internal.Factory
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import java.util.ServiceLoader
import javax.inject.Provider

internal class ServiceTrackersProvider(

    private val contextProvider: Provider<Context>

) : Factory<ArrayList<ExternalAnalyticsTracker>> {

    override fun get(): ArrayList<ExternalAnalyticsTracker> {

        val context = contextProvider.get()

        // implementations found on the class path are loaded before they are used
        val iterator = ServiceLoader.load(ExternalAnalyticsTracker::class.java, ExternalAnalyticsTracker::class.java.classLoader).iterator()
        val serviceTrackers = ArrayList<ExternalAnalyticsTracker>()
        while (iterator.hasNext()) {
            val tracker = iterator.next()
            tracker.load(context)
            serviceTrackers.add(tracker)
        }

        // An empty list is returned when no implementation is found.
        DelayUtil.ensureNotNull(serviceTrackers)
        return serviceTrackers

    }

}
