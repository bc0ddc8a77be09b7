/*
 * Static entry point for push. register and unregister delegate to PushHandlerImpl. onMessage
 * turns a pushed or local message intent into a system notification unless the grid's disabled
 * level blocks that kind. clearExpandedNotifications cancels the notifications onMessage posted,
 * found by their shared tag. Opt-in and token are read from shared preferences that other code
 * writes.
 */
package com.ixtenix.funnetworks.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixtenix.funnetworks.grid.GridManager;
import com.ixtenix.funnetworks.util.Logger;

/**
 * A static facade of push: registration goes to PushHandlerImpl (no push service in this build),
 * messages, local reminders included, are shown as notifications unless the grid disabled them.
 */
public class PushHandler {

    private static final String TAG = PushHandler.class.getSimpleName();
    /**
     * Every notification onMessage posts carries this tag, and clearExpandedNotifications cancels
     * only notifications with it.
     */
    private static final String NOTIFICATION_TAG = "o7push";

    private PushHandler() {
    }

    public static void register(Activity activity) {
        PushHandlerImpl.register(activity);
    }

    public static void unregister(Activity activity) {
        PushHandlerImpl.unregister(activity);
    }

    /**
     * The user's answer to the subscribe prompt ("notifications" in the default preferences).
     */
    public static boolean isUserOptedInPushNotifications(Context context) {
        // Package name plus "_preferences" is the file that PreferenceManager uses for default
        // preferences. A missing key reads as not opted in.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("notifications", false);
    }

    /**
     * The token of the push service; null while none was received.
     */
    public static String getFirebasePushNotificationToken(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("pushToken", null);
    }

    /**
     * Shows the message: extras "short" (title), "long" (text), "channelID", "group".
     */
    public static void onMessage(Context context, Intent message, boolean local) {
        DisabledNotifications disabled;
        try {
            // A level string that names no constant makes valueOf throw IllegalArgumentException,
            // which is treated as NONE.
            disabled = DisabledNotifications.valueOf(GridManager.getDisabledNotificationsLevel(context));
        } catch (IllegalArgumentException e) {
            disabled = DisabledNotifications.NONE;
        }
        // ALL blocks both kinds, LOCAL blocks only local messages and REMOTE only pushed ones. For
        // example, level REMOTE with local true still shows the notification.
        if (disabled == DisabledNotifications.ALL
                || disabled == (local ? DisabledNotifications.LOCAL : DisabledNotifications.REMOTE)) {
            Logger.debug(TAG, "Notifications disabled by the grid (%s)", disabled);
            return;
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = message.getStringExtra("channelID");
        if (channelId == null) {
            channelId = "default";
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a notification must name a channel, so the channel is created under
            // its own id as the name before the builder uses it.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Tapping opens the app's launch activity. Android 12 and later require PendingIntents
            // to declare mutability.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(message.getStringExtra("short"))
                .setContentText(message.getStringExtra("long"))
                .setGroup(message.getStringExtra("group"))
                .setAutoCancel(true);
        // The mask keeps the clock's low 31 bits, so the id is non-negative. Messages posted in
        // different milliseconds get separate notifications instead of replacing one another.
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        manager.notify(NOTIFICATION_TAG, id, builder.build());
    }

    /**
     * Removes the notifications that onMessage showed.
     */
    public static void clearExpandedNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // getActiveNotifications exists only from API 23, so on older versions nothing is
            // cancelled.
            for (android.service.notification.StatusBarNotification shown : manager.getActiveNotifications()) {
                if (NOTIFICATION_TAG.equals(shown.getTag())) {
                    manager.cancel(shown.getTag(), shown.getId());
                }
            }
        }
    }
}
