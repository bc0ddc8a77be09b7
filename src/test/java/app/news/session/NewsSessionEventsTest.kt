package app.news.session

import analytics.event.AnalyticsEvent
import analytics.tracker.sender.fake
import app.analytics.dispatch.EventSink
import app.remote.config.model.AnalyticsConfig
import com.ixtenix.felis.activity.FelisFragmentActivity
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The news session's felis-activity finish events: the click id goes to param2 and the reached
 * level, given as text, to the numeric param3; sent only while the group is active.
 */
@RunWith(RobolectricTestRunner::class)
class NewsSessionEventsTest {

    @Test
    fun finishEventsCarryClickIdAndLevelAndFollowTheGroupGate() = runBlocking {
        val sent = mutableListOf<AnalyticsEvent>()
        var groups = listOf("felis-activity")
        val session = NewsSession(
            Robolectric.buildActivity(FelisFragmentActivity::class.java).get(),
            fake<EventSink>("trackEvent" to { a -> sent += a[0] as AnalyticsEvent }),
            fake<Config>("getMetadata" to { _ -> AnalyticsConfig(false, groups, null) }),
            @Suppress("OPT_IN_USAGE") GlobalScope)

        DocumentRequestLambda(session, "click-7" to "12").run()
        NewDocumentLambda(session).run()
        groups = emptyList()
        DocumentRequestLambda(session, null).run()

        assertEquals(listOf(listOf("felis-activity", "finish", "click-7", 12L), listOf("felis-activity", "finish", "NEW_DOCUMENT", null)),
            sent.map { listOf(it.groupId, it.eventId, it.param2, it.param3) })
    }
}
