/*
 * Robolectric tests of local reminders: LocalReminder.schedule registers an alarm with the shadow
 * AlarmManager. fireNextAlarm then takes that alarm's saved intent and passes it to a fresh
 * LocalReminder's onReceive, acting as the alarm firing. The tests check the shadow
 * NotificationManager and the analytics events captured by a fake sink in ServiceLocator.
 */
package com.ixtenix.engine.reminder

import analytics.event.AnalyticsEvent
import analytics.tracker.sender.fake
import analytics.tracker.sender.value
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.dispatch.EventSink
import app.analytics.factory.ServiceLocator
import app.model.NetworkComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalReminderTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val events = mutableListOf<AnalyticsEvent>()

    @Before
    fun setUp() {
        // Only analytics is provided; every other component member throws through unused.
        val sink = fake<EventSink>("isGroupEnabled" to value(true), "trackEvent" to { args -> events += args[0] as AnalyticsEvent })
        ServiceLocator.component = object : NetworkComponent() {
            override val analytics get() = sink
            override val applicationState get() = unused()
            override val compliance get() = unused()
            override val config get() = unused()
            override val connectivityObserver get() = unused()
            override val scope get() = unused()
            override val defaultDispatcher get() = unused()
            override val platformInfo get() = unused()
            override val jsonParser get() = unused()
            override val backgroundScope get() = unused()
            override val storageDispatcher get() = unused()
            override val session get() = unused()
        }
    }

    private fun unused(): Nothing = throw AssertionError("not used by reminders")

    /**
     * The !! fails the test when no alarm is scheduled.
     */
    private fun fireNextAlarm() {
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        LocalReminder().onReceive(context, shadowOf(alarm.operation).savedIntent)
    }

    @Test
    fun scheduledReminderFiresAsNotificationAndSendEvent() {
        // Taken just before scheduling; with 60 and 0 the trigger is expected near now + 60_000
        // ms, so 60 is treated as seconds.
        val fireAt = System.currentTimeMillis() + 60_000
        LocalReminder.schedule(context, "Tom", "Come back!", 60, 0, null, "push_message", "r1", "0",
            "Play", "play", null, null, null, null)

        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        // A 1 s tolerance absorbs the time spent between reading the clock and scheduling.
        assertEquals(fireAt.toDouble(), alarms.peekNextScheduledAlarm()!!.triggerAtTime.toDouble(), 1_000.0)
        fireNextAlarm()

        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, shown.size)
        assertEquals("Come back!", shadowOf(shown[0]).contentText)
        assertEquals("Tom", shadowOf(shown[0]).contentTitle)
        // One send event, with r1 as param2 and 1 as param3.
        assertEquals(listOf("notification/send/r1/1"), events.map { "${it.groupId}/${it.eventId}/${it.param2}/${it.param3}" })
    }

    @Test
    fun aReminderWithoutAnIdIsShownAndSent() {
        LocalReminder.schedule(context, "Tom", "Come back!", 60, 0, null, "push_message", null, "0",
            null, null, null, null, null, null)
        fireNextAlarm()

        assertEquals(1, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
        // A null id is reported as the string null in param2.
        assertEquals(listOf("notification/send/null"), events.map { "${it.groupId}/${it.eventId}/${it.param2}" })
    }

    @Test
    fun expiredAndCancelledRemindersAreNotShown() {
        val now = System.currentTimeMillis()
        LocalReminder.schedule(context, "Tom", "late", 1, now - 1_000, null, null, "old", "0",
            null, null, null, null, null, null)
        // The reminder whose fourth argument lies a second in the past fires but must not show
        // anything.
        fireNextAlarm()
        LocalReminder.schedule(context, "Tom", "cancelled", 60, 0, "sound.wav", null, "gone", "0",
            null, null, null, null, null, null)
        // cancelAll must remove the second reminder's alarm before it ever fires.
        LocalReminder.cancelAll(context)

        assertNull(shadowOf(context.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm())
        // The stored reminderId counter is expected to be back at 0 after cancelling.
        assertEquals(0, context.getSharedPreferences("prefs", 0).getInt("reminderId", -1))
        // Delivering id 1 by hand after cancelAll must show nothing.
        LocalReminder().onReceive(context, android.content.Intent().putExtra("id", 1))
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)
        // Neither the expired nor the cancelled reminder may track any event.
        assertEquals(emptyList<AnalyticsEvent>(), events)
    }
}
