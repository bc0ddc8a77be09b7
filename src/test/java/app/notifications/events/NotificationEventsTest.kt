/*
 * The test schedules a reminder through LocalReminder.schedule and takes the next alarm from
 * Robolectric's AlarmManager shadow. It hands that alarm's saved intent to a new LocalReminder
 * receiver, as the system would when the alarm fires. It then checks the notification shadow and
 * the single tracked event.
 */
package app.notifications.events

import analytics.event.AnalyticsEvent
import analytics.tracker.sender.FakeComponent
import analytics.tracker.sender.fake
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.analytics.dispatch.EventSink
import app.analytics.factory.ServiceLocator
import com.ixtenix.engine.reminder.LocalReminder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Notification events: a reminder the engine scheduled fires through the manifest's
 * receiver, is shown, and its send event goes to analytics when the "notification" group is on.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationEventsTest {

    @Test
    fun aFiredReminderIsShownAndItsSendEventTracked() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val events = mutableListOf<AnalyticsEvent>()
        ServiceLocator.component = object : FakeComponent(app) {
            // The sink reports only the notification group as enabled and records every tracked
            // event.
            override val analytics: EventSink = fake(
                "isGroupEnabled" to { args -> args[0] == "notification" },
                "trackEvent" to { args -> events += args[0] as AnalyticsEvent }
            )
        }
        // The id r1 passed here is what the send event later carries as param2.
        LocalReminder.schedule(app, "Tom", "Tom misses you", 60, 0, null, null,
            "r1", null, null, null, null, null, null, null)

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).getNextScheduledAlarm()!!
        // The saved intent is delivered to a fresh receiver instance, so handling does not depend
        // on the object that scheduled the alarm.
        LocalReminder().onReceive(app, shadowOf(alarm.operation).savedIntent)

        assertEquals(1, shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)
        // single() also proves that exactly one event was tracked for the fired reminder.
        val send = events.single()
        assertEquals("notification/send/r1", "${send.groupId}/${send.eventId}/${send.param2}")
    }
}
