/*
 * Checks the suspend function sendEventIfEnabled, run under runBlocking, against a sink that
 * records each event ID it receives. Three calls cover an active group, a group missing from the
 * active list, and a config without analytics.
 */
package app.util

import analytics.event.AnalyticsEvent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import app.analytics.dispatch.EventSink
import app.remote.config.model.AnalyticsConfig
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** An event goes out only when the config's analytics names its group as active. */
class EventGateTest {

    @Test
    fun onlyEventsOfActiveGroupsAreSent() {
        val sent = mutableListOf<String>()
        // trackEvent records only the event ID of its first argument.
        val sink = fake<EventSink>("trackEvent" to { args -> sent += (args[0] as AnalyticsEvent).eventId })
        // Only "promo-news" is listed as active, so of the three calls just "shown" passes.
        // "session" is not listed, and the null analytics config lets nothing through.
        val config = fake<Config>("getAnalyticsConfig" to value(AnalyticsConfig(false, listOf("promo-news"), null)))
        val noAnalytics = fake<Config>("getAnalyticsConfig" to value(null))

        runBlocking {
            sendEventIfEnabled(sink, config, AnalyticsEvent(groupId = "promo-news", eventId = "shown"))
            sendEventIfEnabled(sink, config, AnalyticsEvent(groupId = "session", eventId = "start"))
            sendEventIfEnabled(sink, noAnalytics, AnalyticsEvent(groupId = "promo-news", eventId = "again"))
        }

        assertEquals(listOf("shown"), sent)
    }
}
