/*
 * Schedules local reminder notifications and shows them when they fire. setReminder stores each
 * reminder's fields in the "prefs" SharedPreferences under keys ending in a numeric slot id taken
 * from the "reminderId" counter. setAlarm then arms an exact AlarmManager broadcast aimed back at
 * this receiver with that id, and onReceive reads the same keys and hands a built Intent to
 * PushHandler.onMessage. clearReminders removes every slot below the counter and resets it to 0.
 */
package com.ixtenix.o7sdk;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixtenix.funnetworks.push.PushHandler;
import com.ixtenix.funnetworks.util.Logger;

public class LocalReminder extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only broadcasts carrying extras are handled; getInt returns 0 when "id" is absent, so
        // such an intent reads the slot-0 keys.
        if (intent.getExtras() != null) {
            int id = intent.getExtras().getInt("id");

            SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
            String text = prefs.getString("reminderText" + id, null);
            String sound = prefs.getString("reminderSound" + id, null);
            String icon = prefs.getString("reminderIcon" + id, null);
            String altId = prefs.getString("reminderAltId" + id, null);
            String group = prefs.getString("reminderGroup" + id, null);
            long expTs = prefs.getLong("reminderExpTs" + id, 0);

            String button1 = prefs.getString("reminder1Button" + id, null);
            String action1 = prefs.getString("reminder1Action" + id, null);
            String icon1 = prefs.getString("reminder1Icon" + id, null);

            String button2 = prefs.getString("reminder2Button" + id, null);
            String action2 = prefs.getString("reminder2Action" + id, null);
            String icon2 = prefs.getString("reminder2Icon" + id, null);

            // A null text means the slot was never written or was cleared by clearReminders, so
            // nothing is shown. An expTs of 0 means no expiry; otherwise the reminder is dropped
            // once the current time is past it.
            if (text != null) {
                if (expTs != 0 && System.currentTimeMillis() > expTs) {
                    Logger.debug("LocalReminder", "Will not show notification for expired reminder: %s", altId);
                } else {
                    Intent intentPush = new Intent();
                    intentPush.putExtra("short", text);
                    intentPush.putExtra("long", text);
                    // A reminder with a sound goes to the "default" channel id, one without a
                    // sound to "notification".
                    if (sound != null) {
                        intentPush.putExtra("sound", sound);
                        intentPush.putExtra("channelID", "default");
                    } else {
                        intentPush.putExtra("channelID", "notification");
                    }
                    intentPush.putExtra("icon", icon);
                    intentPush.putExtra("altId", altId);
                    intentPush.putExtra("group", group);
                    // Marks the message as a local reminder for PushHandler, alongside the two
                    // optional button/action/icon triples, which may be null.
                    intentPush.putExtra("reminder", true);

                    intentPush.putExtra("button1", button1);
                    intentPush.putExtra("action1", action1);
                    intentPush.putExtra("icon1", icon1);
                    intentPush.putExtra("button2", button2);
                    intentPush.putExtra("action2", action2);
                    intentPush.putExtra("icon2", icon2);

                    PushHandler.onMessage(context, intentPush, true);
                }
            }
        }
    }

    public static void setReminder(Context c, String text, long ts, String sound, String icon, String altId, String group) {
        setReminder(c, text, ts, sound, icon, altId, group, null, null, null, null, null, null);
    }

    public static void setReminder(Context c, String text, long ts, String sound, String icon, String altId, String group, String button1, String action1, String icon1, String button2, String action2, String icon2) {
        // Passes expTs 0, which onReceive treats as never expiring.
        setReminder(c, text, ts, 0, sound, icon, altId, group, button1, action1, icon1, button2, action2, icon2);
    }

    public static void setReminder(Context c, String text, long ts, long expTs, String sound, String icon, String altId, String group, String button1, String action1, String icon1, String button2, String action2, String icon2) {

        Logger.debug("setReminder", "%s, %d, %s, %s", text, ts, sound, icon);

        SharedPreferences prefs = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The next free slot; e.g. with the counter at 3 every key below ends in 3 (reminderText3,
        // ...), and setAlarm later moves the counter to 4.
        int reminderId = prefs.getInt("reminderId", 0);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("reminderText" + reminderId, text);
        editor.putString("reminderSound" + reminderId, sound);
        editor.putString("reminderIcon" + reminderId, icon);
        editor.putString("reminderAltId" + reminderId, altId);
        editor.putString("reminderGroup" + reminderId, group);
        // Stored as the absolute wall-clock trigger time for the alarm, 500 ms after the requested
        // ts.
        editor.putLong("reminderTs" + reminderId, ts + 500);
        editor.putLong("reminderExpTs" + reminderId, expTs);
        editor.putString("reminder1Button" + reminderId, button1);
        editor.putString("reminder1Action" + reminderId, action1);
        editor.putString("reminder1Icon" + reminderId, icon1);
        editor.putString("reminder2Button" + reminderId, button2);
        editor.putString("reminder2Action" + reminderId, action2);
        editor.putString("reminder2Icon" + reminderId, icon2);
        // apply() updates the in-memory preferences at once, so setAlarm's read of reminderTs
        // below already sees this value even if the disk write is still pending.
        editor.apply();

        setAlarm(c, reminderId, true);
    }

    /**
     * With set true, schedules slot id and sets the counter to id + 1; with set false, only
     * re-arms the alarm when its stored time is still in the future and leaves the counter alone.
     */
    public static void setAlarm(Context c, int id, boolean set) {

        Logger.debug("setReminder", "setAlarm");

        SharedPreferences prefs = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        long interval = prefs.getLong("reminderTs" + id, 0);

        // A stored time of 0 means the slot is empty or cleared, so no alarm is touched.
        if (interval != 0L) {
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);

            Intent pushIntent = new Intent(c, LocalReminder.class);
            pushIntent.putExtra("id", id);

            // Request code is the slot id and the target is this class, so this matches any
            // earlier PendingIntent for the slot (extras don't count); cancelling first keeps one
            // pending alarm per slot.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(c, id, pushIntent, 0);
            am.cancel(pendingIntent);

            if (set) {
                setAlarmPerAndroidVersion(am, AlarmManager.RTC_WAKEUP, interval, pendingIntent);

                //increase reminderId
                SharedPreferences.Editor editor = prefs.edit();
                // The counter is set from the given id, not by incrementing the stored value; e.g.
                // id 3 gives 4.
                editor.putInt("reminderId", id + 1);
                editor.apply();

            } else if (interval > System.currentTimeMillis()) {

                setAlarmPerAndroidVersion(am, AlarmManager.RTC_WAKEUP, interval, pendingIntent);
            }
        }
    }

    private
    static void setAlarmPerAndroidVersion(AlarmManager alarmManager, int alarmType, long interval, PendingIntent pendingIntent) {
        Logger.debug("setReminder", "setAlarmPerAndroidVersion");

        try {

            // From API 23 the alarm may also fire while the device is idle in Doze, from API 21 it
            // is exact, and below that the plain set call is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                alarmManager.setExactAndAllowWhileIdle(alarmType, interval, pendingIntent);

            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                alarmManager.setExact(alarmType, interval, pendingIntent);

            } else
                alarmManager.set(alarmType, interval, pendingIntent);

        } catch (NullPointerException e) {
            // A NullPointerException from the scheduling call is logged and the reminder stays
            // unscheduled.
            Logger.warning("setAlarm", "Unable to set Alarm", e);
        }

    }

    public static void clearReminders(Context c) {
        NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // A failure cancelling notifications is ignored so the stored reminders below are
            // still cleared.
            mNotificationManager.cancelAll();
        } catch (Exception ignored) {

        }
        PushHandler.clearExpandedNotifications(c);

        SharedPreferences prefs = c.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);

        int reminderId = prefs.getInt("reminderId", 0);
        // Walks every slot handed out since the last clear; putString with null removes the key,
        // and zeroing reminderTs makes a later setAlarm for that id do nothing.
        for (int i = 0; i < reminderId; i++) {
            editor.putString("reminderText" + i, null);
            editor.putString("reminderSound" + i, null);
            editor.putString("reminderIcon" + i, null);
            editor.putString("reminderAltId" + i, null);
            editor.putString("reminderGroup" + i, null);
            editor.putLong("reminderTs" + i, 0);
            editor.putLong("reminderExpTs" + i, 0);
            editor.putString("reminder1Button" + i, null);
            editor.putString("reminder1Action" + i, null);
            editor.putString("reminder1Icon" + i, null);
            editor.putString("reminder2Button" + i, null);
            editor.putString("reminder2Action" + i, null);
            editor.putString("reminder2Icon" + i, null);

            Intent pushIntent = new Intent(c, LocalReminder.class);
            pushIntent.putExtra("id", i);

            // Built with the same request code and target as in setAlarm so cancel matches the
            // armed alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(c, i, pushIntent, 0);
            am.cancel(pendingIntent);
        }
        // Resetting the counter makes the next setReminder reuse slot 0.
        editor.putInt("reminderId", 0);

        editor.apply();
    }
}
