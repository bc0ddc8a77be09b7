package com.app.launcher

import analytics.event.AnalyticsEvent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import app.analytics.Analytics
import app.remote.config.model.AnalyticsConfig
import com.ixtenix.felis.activity.FelisFragmentActivity
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The engine activity's launch checks, as LegacyBindingActivity reports them through its launcher:
 * an instance that is not the task's root, or that came up in document mode, sends the
 * felis-activity finish event, and only while the loaded analytics config lists that group as
 * active.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchReportTest {

    private val logged = mutableListOf<AnalyticsEvent>()
    private val analytics: Analytics = fake("logEvent" to { args -> logged += args[0] as AnalyticsEvent })

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun launcher(activeGroups: List<String>): ActivityLauncher {
        val config: Config = fake("getMetadata" to value(AnalyticsConfig(true, activeGroups, null)))
        val activity = Robolectric.buildActivity(FelisFragmentActivity::class.java).create().get()
        return ActivityLauncher(activity, analytics, config, GlobalScope)
    }

    @Test
    fun launchChecksAreReportedWithTheTaskActivities() = runBlocking(Dispatchers.Unconfined) {
        val launcher = launcher(listOf("felis-activity"))

        FinishNonRootActivityAction(launcher, "com.game.Base" to "com.game.Top")()
        LaunchStandardIntentAction(launcher)()

        assertEquals(listOf("finish", "finish"), logged.map { it.eventId })
        assertEquals(listOf("felis-activity", "felis-activity"), logged.map { it.groupId })
        assertEquals(listOf<String?>("com.game.Base", "NEW_DOCUMENT"), logged.map { it.param2 })
    }

    @Test
    fun nothingIsSentWhileTheGroupIsNotActive() = runBlocking(Dispatchers.Unconfined) {
        val launcher = launcher(listOf("uid"))

        FinishNonRootActivityAction(launcher, null)()
        LaunchStandardIntentAction(launcher)()

        assertTrue(logged.isEmpty())
    }
}
