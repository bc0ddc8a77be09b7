/*
 * Dagger factory that hands the injected AnalyticsRouter its event trackers and external trackers,
 * so the events queued on it start reaching them, and returns that same router.
 */
package app.di.providers

import analytics.tracker.EventTracker
import app.analytics.dispatch.AnalyticsRouter
import app.util2.DelayUtil
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker
import dagger.internal.Factory
import javax.inject.Provider

internal class TrackedAnalyticsProvider(

    private val analyticsProvider: Provider<AnalyticsRouter>,
    private val trackersProvider: Provider<List<Any>>,
    private val externalTrackersProvider: Provider<ArrayList<ExternalAnalyticsTracker>>

) : Factory<AnalyticsRouter> {

    override fun get(): AnalyticsRouter {

        val analytics = analyticsProvider.get()

        analytics.setTrackers(trackersProvider.get().filterIsInstance<EventTracker>(), externalTrackersProvider.get())

        DelayUtil.ensureNotNull(analytics)
        return analytics

    }

}
