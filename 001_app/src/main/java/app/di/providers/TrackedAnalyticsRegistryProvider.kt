/*
 * Dagger factory that registers the event trackers and external trackers on the injected
 * AnalyticsRegistry (the Analytics that the engine activity takes) and returns it.
 */
package app.di.providers

import analytics.tracker.AnalyticsTracker
import app.analytics.AnalyticsRegistry
import app.util2.DelayUtil
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import dagger.internal.Factory
import javax.inject.Provider

internal class TrackedAnalyticsRegistryProvider(

    private val analyticsProvider: Provider<AnalyticsRegistry>,
    private val trackersProvider: Provider<List<Any>>,
    private val externalTrackersProvider: Provider<ArrayList<ExternalAnalyticsTracker>>

) : Factory<AnalyticsRegistry> {

    override fun get(): AnalyticsRegistry {

        val analytics = analyticsProvider.get()

        analytics.registerTrackers(trackersProvider.get().filterIsInstance<AnalyticsTracker>(), externalTrackersProvider.get())

        DelayUtil.ensureNotNull(analytics)
        return analytics

    }

}
