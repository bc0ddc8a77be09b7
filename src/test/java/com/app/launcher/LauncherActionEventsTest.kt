package com.app.launcher

import analytics.event.AnalyticsEvent
import analytics.tracker.sender.fake
import app.analytics.Analytics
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
 * The engine activity's launcher actions (a second instance that is not the task root, a document
 * launch): felis-activity finish events with the pair's first value in param2 and its second, as a
 * number, in param3; sent only while the group is active.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherActionEventsTest {

    @Test
    fun finishEventsCarryTheNamesAndFollowTheGroupGate() = runBlocking {
        val sent = mutableListOf<AnalyticsEvent>()
        var groups = listOf("felis-activity")
        val launcher = ActivityLauncher(
            Robolectric.buildActivity(FelisFragmentActivity::class.java).get(),
            fake<Analytics>("logEvent" to { args -> sent += args[0] as AnalyticsEvent }),
            fake<Config>("getAnalyticsConfig" to { _ -> AnalyticsConfig(false, groups, null) }),
            @Suppress("OPT_IN_USAGE") GlobalScope)

        FinishNonRootActivityAction(launcher, "click-7" to "12")()
        LaunchStandardIntentAction(launcher)()
        groups = emptyList()
        FinishNonRootActivityAction(launcher, null)()

        assertEquals(listOf(listOf("felis-activity", "finish", "click-7", 12L), listOf("felis-activity", "finish", "NEW_DOCUMENT", null)),
            sent.map { listOf(it.groupId, it.eventId, it.param2, it.param3) })
    }
}
