/*
 * Covers the push subscription prompt and local reminders after FunNetworks.init on a Robolectric
 * activity. checkSubscribeToPushNotifications returns a dialog only when the pnp preference is set
 * and the user was not asked before, and its OK button opts the user in. LocalReminder.setReminder
 * schedules an AlarmManager alarm whose saved intent, handed to onReceive, posts a notification
 * unless dNs holds LOCAL. clearReminders removes both the notification and the alarm.
 */
package com.ixtenix.funnetworks.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.ixtenix.funnetworks.FunNetworks;
import com.ixtenix.funnetworks.ui.YesNoDialogCallback;
import com.ixtenix.o7sdk.LocalReminder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushAndReminderTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FunNetworks.init(activity);
    }

    @Test
    public void subscribePromptIsOfferedWhenPushIsEmbeddedAndTheAnswerIsKept() {
        PushNotifications push = new PushNotifications(activity);
        // The one-element array lets the anonymous callback record which answer it got.
        final String[] answer = {null};
        YesNoDialogCallback callback = new YesNoDialogCallback() {
            @Override public void onYes() { answer[0] = "yes"; }
            @Override public void onNo() { answer[0] = "no"; }
            @Override public void onCancel() { answer[0] = "cancel"; }
        };
        // without the push library marker ("pnp" from the grid) nobody is asked
        assertNull(push.checkSubscribeToPushNotifications(callback));

        activity.getSharedPreferences("prefs", 0).edit().putString("pnp", "1").commit();
        Dialog dialog = push.checkSubscribeToPushNotifications(callback);
        assertNotNull(dialog);
        dialog.show();
        // The OK button is found by its label, by walking the dialog's content view.
        Button ok = findOk(dialog.findViewById(android.R.id.content));
        ok.performClick();

        assertEquals("yes", answer[0]);
        // Clicking OK calls onYes, stores the opt-in and sets askedNotifications, which is why the
        // next call returns null.
        assertTrue(PushHandler.isUserOptedInPushNotifications(activity));
        assertTrue(activity.getSharedPreferences("prefs", 0).getBoolean("askedNotifications", false));
        // asked once: not again
        assertNull(push.checkSubscribeToPushNotifications(callback));
        // the opted-in user is registered with the push backend and the time is kept
        PushNotifications.reRegister(activity, false);
        // For an opted-in user, reRegister with false records a nonzero
        // notificationsRegistrationTs.
        assertTrue(activity.getSharedPreferences("prefs", 0).getLong("notificationsRegistrationTs", 0) > 0);
    }

    /**
     * Depth-first search of a view tree for the first Button whose text equals OK. It returns null
     * when nothing matches, so the caller then fails with a NullPointerException on click.
     */
    private static Button findOk(android.view.View view) {
        if (view instanceof Button && "OK".contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = findOk(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void localReminderIsScheduledAndShownWhenTheAlarmFires() {
        long at = System.currentTimeMillis() + 60000;
        LocalReminder.setReminder(activity, "Tom misses you", at, null, null, "r1", null);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm triggers 500 ms after the requested time: a reminder set for now plus 60000 ms
        // triggers at now plus 60500.
        assertEquals(at + 500, alarm.getTriggerAtMs());

        // The PendingIntent's saved intent is delivered by hand to a new LocalReminder's
        // onReceive, and that call is what posts the notification.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new LocalReminder().onReceive(activity, fired);

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The reminder text becomes the notification's title.
        assertEquals("Tom misses you", shown.extras.getString(Notification.EXTRA_TITLE));

        LocalReminder.clearReminders(activity);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // clearReminders cancels both the shown notification and the pending alarm.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void reminderIsNotShownWhenTheGridDisablesLocalNotifications() {
        // With dNs set to LOCAL before scheduling, the alarm is still set, but onReceive posts no
        // notification and the user is not opted into push.
        activity.getSharedPreferences("prefs", 0).edit().putString("dNs", "LOCAL").commit();
        LocalReminder.setReminder(activity, "text", System.currentTimeMillis() + 1000, null, null, "r2", null);
        Intent fired = shadowOf(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();

        new LocalReminder().onReceive(activity, fired);

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertFalse(PushHandler.isUserOptedInPushNotifications(activity));
    }
}
