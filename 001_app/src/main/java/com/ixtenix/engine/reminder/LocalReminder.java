/*
 * Keeps local reminders in the "prefs" SharedPreferences and fires them through AlarmManager.
 * schedule writes a reminder's strings, fire time and expiry under keys that end in a counter id,
 * increments the counter and sets an alarm whose PendingIntent carries only that id. When the
 * alarm fires, onReceive reads the values back by id, drops expired reminders and passes the rest
 * to PushHandler as an intent of extras. cancelAll goes through every id below the counter and
 * then resets it, so ids start again at 0.
 */
package com.ixtenix.engine.reminder;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.context.lifecycle.PushHandler;
import app.util2.DebugLog;

/**
 * Local reminders the engine schedules: each is stored in the "prefs" file under a running id and
 * fired by an alarm into this receiver, which hands it to the push handler as a local notification.
 */
public class LocalReminder extends BroadcastReceiver {

    /**
     * Key suffixes, in the same order as the values array in schedule; each is stored as
     * "reminder" + key + id, so reminder 3's title is "reminderTitle3". onReceive spells the same
     * names out, such as "reminder1Button" + id, so renaming an entry here orphans stored
     * reminders.
     */
    private static final String[] TEXT_KEYS = {"Title", "Text", "Sound", "Icon", "AltId", "Group",
            "1Button", "1Action", "1Icon", "2Button", "2Action", "2Icon"};

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras() == null) {
            return;
        }
        // A missing "id" extra reads as 0, which is the first id that schedule hands out.
        int id = intent.getExtras().getInt("id");
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String text = prefs.getString("reminderText" + id, null);
        if (text == null) {
            // Cleared by cancelAll, or never written.
            return;
        }
        long expTs = prefs.getLong("reminderExpTs" + id, 0);
        // expTs is compared with wall-clock millis, so it is an absolute epoch time; 0 skips the
        // check.
        if (expTs != 0 && System.currentTimeMillis() > expTs) {
            DebugLog.debugFormat("LocalReminder", "Will not show expired reminder: %s", prefs.getString("reminderAltId" + id, null));
            return;
        }
        Intent push = new Intent();
        push.putExtra("title", prefs.getString("reminderTitle" + id, null));
        push.putExtra("short", text);
        push.putExtra("long", text);
        String sound = prefs.getString("reminderSound" + id, null);
        // The sound decides the channel: "default" with a sound, "notification" without.
        if (sound != null) {
            push.putExtra("sound", sound);
            push.putExtra("channelID", "default");
        } else {
            push.putExtra("channelID", "notification");
        }
        push.putExtra("icon", prefs.getString("reminderIcon" + id, null));
        push.putExtra("altId", prefs.getString("reminderAltId" + id, null));
        push.putExtra("group", prefs.getString("reminderGroup" + id, null));
        push.putExtra("reminder", true);
        // i of 1 and 2 builds names like "reminder2Action" + id, which match the "2Action" keys
        // written by schedule.
        for (int i = 1; i <= 2; i++) {
            push.putExtra("button" + i, prefs.getString("reminder" + i + "Button" + id, null));
            push.putExtra("action" + i, prefs.getString("reminder" + i + "Action" + id, null));
            push.putExtra("icon" + i, prefs.getString("reminder" + i + "Icon" + id, null));
        }
        PushHandler.handlePush(context, push, true);
    }

    /**
     * Stores the reminder under the next id and sets an alarm secondsFromNow seconds ahead (the
     * engine's delay); an expiry of 0 means the reminder never expires.
     */
    public static void schedule(Context context, String title, String text, long secondsFromNow, long expTs,
                                String sound, String icon, String altId, String group,
                                String button1, String action1, String icon1,
                                String button2, String action2, String icon2) {
        // Whole seconds become millis: 90 gives now + 90000 ms, and RTC_WAKEUP reads this as
        // wall-clock time.
        long fireTime = System.currentTimeMillis() + secondsFromNow * 1000L;
        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // The counter is read here and written back as id + 1 in the same edit, so ids 0, 1, 2 and
        // on go out in call order until cancelAll resets it.
        int id = prefs.getInt("reminderId", 0);
        String[] values = {title, text, sound, icon, altId, group, button1, action1, icon1, button2, action2, icon2};
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < TEXT_KEYS.length; i++) {
            editor.putString("reminder" + TEXT_KEYS[i] + id, values[i]);
        }
        editor.putLong("reminderTs" + id, fireTime);
        editor.putLong("reminderExpTs" + id, expTs);
        editor.putInt("reminderId", id + 1);
        editor.apply();

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = pendingIntent(context, id);
        // canScheduleExactAlarms exists from Android 12 (S); without exact-alarm permission, the
        // inexact setAndAllowWhileIdle is used and the alarm may fire late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fireTime, pendingIntent);
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, fireTime, pendingIntent);
        }
    }

    /** Cancels every stored reminder's alarm, clears the shown notifications and restarts ids at 0. */
    public static void cancelAll(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Any exception from clearing shown notifications is caught and dropped; the key and alarm
        // clearing below runs either way.
        try {
            notificationManager.cancelAll();
        } catch (Exception ignored) {
        }
        PushHandler.clearExpandedNotifications(context);

        SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The counter equals the number of ids handed out since the last reset, so the loop
        // reaches every reminder stored since then.
        int count = prefs.getInt("reminderId", 0);
        SharedPreferences.Editor editor = prefs.edit();
        for (int id = 0; id < count; id++) {
            for (String key : TEXT_KEYS) {
                editor.remove("reminder" + key + id);
            }
            editor.remove("reminderTs" + id);
            editor.remove("reminderExpTs" + id);
            // A PendingIntent built the same way, with the same request code and target, matches
            // the one set in schedule, so this cancels that alarm.
            am.cancel(pendingIntent(context, id));
        }
        editor.putInt("reminderId", 0);
        editor.apply();
    }

    /**
     * The id is both the request code and the extra, which gives each reminder its own
     * PendingIntent. FLAG_UPDATE_CURRENT replaces the extra of an existing one with that code, and
     * Android 12+ requires a mutability flag such as FLAG_IMMUTABLE.
     */
    private static PendingIntent pendingIntent(Context context, int id) {
        Intent intent = new Intent(context, LocalReminder.class);
        intent.putExtra("id", id);
        return PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
