/*
 * Turns an incoming push or local reminder, delivered as Intent extras, into a system
 * notification, then reports it through app broadcasts and analytics. handlePush is the main path:
 * it checks the extras, builds the tap intent, ensures a channel via createChannel, styles and
 * posts the notification, records flags with setFlag and fires analytics events. Flags live in the
 * "prefs" SharedPreferences file, where setFlag writes them, consumeGotNotification reads and
 * resets one, and getFbState gates remote pushes. Grouped message history is kept in a separate
 * "expandedNotifications" file, which clearExpandedNotifications wipes. registerPush records
 * request identifiers and calls pushClient, so that field must be set first.
 */
package app.context.lifecycle;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.gson.JsonObject;

import app.analytics.factory.ServiceLocator;
import app.core.main.R;
import app.notifications.events.NotificationSendEvent;
import app.notifications.events.RemoteNotificationShowEvent;
import app.util2.AppState;
import app.util2.DebugLog;
import app.support.text.helper.Helpers;
import lib.text.format.TextCase;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushHandler {
    // Client that is asked to refresh the push registration
    public static ContextLifecycleListener pushClient;

    static {
        new AtomicBoolean();
    }

    public static void init() {
    }

    /**
     * Read-once check: returns true only if "gotNotification" was set, which setFlag does in the
     * rewarded-push branch of handlePush. It clears the flag in the same call, so a second call
     * returns false until another such push arrives.
     */
    public static boolean consumeGotNotification(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
        boolean flag = prefs.getBoolean("gotNotification", false);

        if (flag) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("gotNotification", false);
            editor.apply();
            return true;
        }

        return false;
    }

    public static void createChannel(NotificationManager notificationManager, Context context, String channelID, String channelSound) {
        NotificationChannel notificationChannel;
        if (Build.VERSION.SDK_INT < 26 || notificationManager.getNotificationChannel(channelID) != null) {
            return;
        }

        String channelName = TextCase.capitalize(channelID.replaceAll("_", " "));

        if (Build.VERSION.SDK_INT >= 26) {
            // A null sound means the built-in "tf_notification" resource with the lower of the two
            // importance levels; any non-null sound uses the higher one.
            if (channelSound == null) {
                channelSound = "tf_notification";
                notificationChannel = new NotificationChannel(channelID, channelName, 2);
            } else {
                notificationChannel = new NotificationChannel(channelID, channelName, 3);
            }
            // The value "true" asks for the system default sound, so no custom sound is set on the
            // channel.
            if (!channelSound.equals("true")) {
                notificationChannel.setSound(Uri.parse(Helpers.newBuilder("android.resource://").append(context.getPackageName()).append("/raw/").append(channelSound.replace(".wav", "")).toString()), new AudioAttributes.Builder().setUsage(5).setContentType(1).build());
            }
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(context.getResources().getColor(R.color.lollipop_notification_color));
            notificationChannel.enableVibration(false);
        } else {
            notificationChannel = null;
        }
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Drops all stored group histories that handlePush uses to build the expanded text.
     */
    public static void clearExpandedNotifications(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences("expandedNotifications", 0).edit();
        edit.clear();
        edit.apply();
    }

    public static String getFbToken(Context context) {
        return context.getSharedPreferences("prefs", 0).getString("fb_token", null);
    }

    /**
     * Defaults to false, so remote pushes are ignored until "fb_state" has been stored as true.
     */
    public static boolean getFbState(Context context) {
        return context.getSharedPreferences("prefs", 0).getBoolean("fb_state", false);
    }

    /**
     * When local is true, the fb_state gate is skipped, and only local calls can use the custom
     * layout. Returns without notifying when remote pushes are disabled, extras are missing,
     * "short" or "long" is absent, no launch activity exists, or channel creation throws.
     */
    public static void handlePush(Context context, Intent intent, boolean local) {
        DebugLog.info("PushHandler", local ? "Local reminder!" : "Push message!");
        if (!local && !getFbState(context)) {
            return;
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            DebugLog.warn("PushHandler", "No extras");
            return;
        }

        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            DebugLog.debugFormat("PushHandler", "notification %s : %s", key, value != null ? value : "NULL");
        }

        String shortString = extras.getString("short");
        if (shortString == null) {
            DebugLog.warn("PushHandler", "No 'short' string");
            return;
        }
        String title = extras.getString("title");
        if (title == null || title.equals("")) {
            title = context.getString(R.string.app_name);
        }
        String url = extras.getString("url");
        String longString = extras.getString("long");
        if (longString == null) {
            DebugLog.warn("PushHandler", "No 'long' string");
            return;
        }
        // A missing or non-numeric "group" leaves 0, which turns off history merging and gives
        // notification ID 1232.
        int group = 0;
        if (extras.containsKey("group")) {
            try {
                group = Integer.parseInt(extras.getString("group"));
            } catch (Exception ignored) {
            }
        }
        String channelID = "default";
        if (extras.containsKey("channelID")) {
            channelID = extras.getString("channelID");
        }
        String channelSound = null;
        if (extras.containsKey("sound")) {
            channelSound = extras.getString("sound");
        }
        long postedAt = System.currentTimeMillis();
        Intent nIntent = null;
        // A "url" extra makes a tap open that address with a VIEW intent that carries none of the
        // push extras; otherwise the app's launch activity is opened with the extras below.
        if (url != null) {
            nIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        } else {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launchIntent == null) {
                DebugLog.error("PushHandler", "Cannot find launcher activity class");
                return;
            }
            nIntent = launchIntent;
            // The posting time goes in as a long under launchedViaNotification.
            nIntent.putExtra("launchedViaNotification", postedAt);
            if (extras.containsKey("pnd")) {
                nIntent.putExtra("pnd", extras.getString("pnd"));
            }
            if (extras.containsKey("action")) {
                nIntent.putExtra("action", extras.getString("action"));
                nIntent.putExtra("actionTs", postedAt);
            }

            if (extras.containsKey("socialId")) {
                nIntent.putExtra("socialId", extras.getString("socialId"));
            }
            if (extras.containsKey("pushType")) {
                nIntent.putExtra("pushType", extras.getString("pushType"));
            }

            if (extras.containsKey("social")) {
                nIntent.putExtra("social", "true");
            }
            if (extras.containsKey("messages")) {
                nIntent.putExtra("messages", "true");
            }
            if (extras.containsKey("reminder")) {
                nIntent.putExtra("reminder", "true");
            }

            if (extras.containsKey("altId")) {
                nIntent.putExtra("altId", extras.getString("altId"));
            }
            if (extras.containsKey("button1")) {
                nIntent.putExtra("button1", extras.getString("button1"));
            }
            if (extras.containsKey("button2")) {
                nIntent.putExtra("button2", extras.getString("button2"));
            }
            if (extras.containsKey("fE")) {
                nIntent.putExtra("fE", extras.getString("fE"));
            }
            if (extras.containsKey("mID")) {
                nIntent.putExtra("mID", extras.getString("mID"));
            }
            // Copies every push extra last. Where a key was set above and also exists in the push,
            // the push's own value ends up in the intent. launchedViaNotification and actionTs
            // stay unless the push carries those keys.
            nIntent.putExtras(extras);
        }
        nIntent.addFlags(603979776);
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        int resourceId = R.drawable.push_message;
        // The "icon" extra names a drawable in this package; an unknown name resolves to 0 and
        // falls back to the default push icon.
        if (extras.containsKey("icon") && extras.getString("icon") != null) {
            resourceId = context.getResources().getIdentifier(extras.getString("icon"), "drawable", context.getPackageName());
            if (resourceId == 0) {
                resourceId = R.drawable.push_message;
            }
            context.getResources().getIdentifier(extras.getString("icon") + "_n", "drawable", context.getPackageName());
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        NotificationCompat.Builder builder = null;

        int notificationPendingIntentFlags = PendingIntent.FLAG_ONE_SHOT;
        // FLAG_IMMUTABLE is added from API 23 on; FLAG_ONE_SHOT lets each PendingIntent fire only
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            notificationPendingIntentFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        }

        // The request code is the low 28 bits of the current time, so it is always a non-negative
        // int; for example 0x123456789AB & 0xFFFFFFF gives 0x56789AB.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() & 0xfffffffL), nIntent, notificationPendingIntentFlags);
        // Channels are used only when the app targets API 26 or higher; if creating one throws,
        // the method returns before anything is posted.
        if (targetSdkVersion >= 26) {
            DebugLog.debugFormat("PushHandler", "channelId: %s, channelSound: %s", channelID, channelSound);
            try {
                createChannel(notificationManager, context, channelID, channelSound);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            builder = new NotificationCompat.Builder(context, channelID);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        NotificationCompat.Builder contentTitle = builder.setSmallIcon(resourceId).setTicker(shortString).setWhen(postedAt).setDefaults(Notification.DEFAULT_LIGHTS).setAutoCancel(true).setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // The color resource is applied only when it is not pure black.
        if (context.getResources().getColor(R.color.lollipop_notification_color) != Color.parseColor("#000000")) {
            contentTitle.setColor(context.getResources().getColor(R.color.lollipop_notification_color));
        }
        // The custom RemoteViews layout applies only to local reminders below API 31 when the
        // resource flag is on; it takes the place of the big-text style further down.
        boolean useCustomLayout = Build.VERSION.SDK_INT < 31 && context.getResources().getBoolean(R.bool.custom_layout_notifications) && local;
        if (useCustomLayout) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.o7_notification_small);
            remoteViews.setTextViewText(R.id.o7_notification_title, title);
            remoteViews.setTextViewText(R.id.o7_notification_text, longString);
            contentTitle.setCustomContentView(remoteViews);
        }
        // A "sound" key with a null or "true" value uses the default sound plus lights. Any other
        // value is taken as a raw resource name with ".wav" stripped.
        if (extras.containsKey("sound")) {
            if (extras.getString("sound") == null || extras.getString("sound").equals("true")) {
                contentTitle.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
            } else {
                contentTitle.setSound(Uri.parse(Helpers.newBuilder("android.resource://").append(context.getPackageName()).append("/raw/").append(extras.getString("sound").replace(".wav", "")).toString()));
            }
        }
        contentTitle.setContentIntent(pendingIntent);
        contentTitle.setContentTitle(title);
        contentTitle.setContentText(longString);
        if (!useCustomLayout) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            String expandedText = "";
            String notificationsString = "" + longString;
            // For a non-zero group, the new text is placed before that group's stored history and
            // saved back untruncated, newest first. Example: stored "B\nA" plus new "C" saves and
            // shows "C\nB\nA".
            if (group != 0) {
                SharedPreferences prefs = context.getSharedPreferences("expandedNotifications", 0);
                SharedPreferences.Editor edit = prefs.edit();
                String groupKey = "" + group;
                if (prefs.contains(groupKey)) {
                    notificationsString = longString + "\n" + prefs.getString(groupKey, "");
                }
                edit.putString(groupKey, notificationsString);
                edit.apply();
                String[] split = notificationsString.split("\n");
                // Keep only the first 10 lines of the expanded text
                if (split.length > 10) {
                    // Rebuilds the ten newest lines with a separator after each; the substring
                    // then drops the last character, so no separator trails the tenth line.
                    for (int i = 0; i < 10; i++) {
                        expandedText = Helpers.appendAndBuild(Helpers.newBuilder(expandedText), split[i], "\n");
                    }
                    notificationsString = expandedText.substring(0, expandedText.length() - 1);
                }
            }
            bigTextStyle.bigText(notificationsString);
            contentTitle.setStyle(bigTextStyle);
        }
        // Adds up to two action buttons, each only when "button1" or "button2" holds a label. The
        // name in "icon1" or "icon2" is looked up among this package's drawables first, then among
        // the platform's.
        for (int i = 1; i <= 2; i++) {
            int systemIconId = 0;
            if (extras.getString("button" + i) != null) {
                int iconId = 0;
                if (extras.getString("icon" + i) != null) {
                    iconId = context.getResources().getIdentifier(extras.getString("icon" + i), "drawable", context.getPackageName());
                    systemIconId = context.getResources().getIdentifier(extras.getString("icon" + i), "drawable", "android");
                }
                // Each button copies the tap intent and adds its own "notification_action". Its
                // request code, time plus i, differs from the main PendingIntent's and from the
                // other button's.
                Intent intent2 = new Intent(nIntent);
                if (extras.getString("action" + i) != null) {
                    intent2.putExtra("notification_action", extras.getString("action" + i));
                }
                if (iconId == 0) {
                    iconId = systemIconId;
                }
                String buttonLabel = extras.getString("button" + i);
                int actionPendingIntentFlags = PendingIntent.FLAG_ONE_SHOT;
                if (Build.VERSION.SDK_INT >= 23) {
                    actionPendingIntentFlags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
                }
                contentTitle.addAction(new NotificationCompat.Action.Builder(iconId, buttonLabel, PendingIntent.getActivity(context, (int) ((System.currentTimeMillis() + i) & 0xfffffffL), intent2, actionPendingIntentFlags)).build());
            }
        }
        Notification build = contentTitle.build();
        build.flags |= Notification.FLAG_SHOW_LIGHTS;

        // Non-"like" notifications use ID group + 1232, so a new push in the same group replaces
        // the one shown. "like" notifications take an ID from the current time and stack
        // separately.
        if (!extras.containsKey("like")) {
            notificationManager.notify(group + 1232, build);
        } else {
            notificationManager.notify((int) System.currentTimeMillis(), build);
        }

        // Rewarded pushes that are not also brush, like or swamp set the read-once
        // "gotNotification" flag and send REWARDEDPUSH. All others set at most one flag, checked
        // in brush, like, swamp order, and send PUSH. Both broadcasts carry the incoming intent's
        // extras.
        if (extras.containsKey("reward") && !extras.containsKey("brush") && !extras.containsKey("like") && !extras.containsKey("swamp")) {
            setFlag(context, "gotNotification", null);
            Intent broadcast = new Intent(context.getPackageName() + ".REWARDEDPUSH");
            broadcast.putExtras(intent);
            context.sendBroadcast(broadcast);
            DebugLog.infoFormat("PushHandler", "Sending broadcast %s.REWARDEDPUSH", context.getPackageName());
        } else {
            if (extras.containsKey("brush")) {
                setFlag(context, "gotBrushNotification", null);
            } else if (extras.containsKey("like")) {
                setFlag(context, "gotLikeNotification", null);
            } else if (extras.containsKey("swamp")) {
                setFlag(context, "swamp", extras.getString("swamp"));
            }
            Intent broadcast = new Intent(context.getPackageName() + ".PUSH");
            broadcast.putExtras(intent);
            context.sendBroadcast(broadcast);
            DebugLog.infoFormat("PushHandler", "Sending broadcast %s.PUSH", context.getPackageName());
        }

        Long notDelivered = null;
        Long notReminder = null;
        // notDelivered becomes 1 whenever either button key is present in the push.
        if (extras.containsKey("button1") || extras.containsKey("button2")) {
            notDelivered = 1L;
        }
        // Reminders report a NotificationSendEvent when that event is enabled and always stop
        // here, so the remote-show tracking below covers only non-reminder notifications.
        if (extras.containsKey("reminder")) {
            if (!extras.containsKey("reminder")) {
                notReminder = 1L;
            }
            if (Helpers.isEventEnabled("notification")) {
                ServiceLocator.getAnalytics().trackEvent(new NotificationSendEvent("ordinary", extras.getString("altId", null), notDelivered, notReminder));
                return;
            }
            return;
        }
        String appState = AppState.isAppActive(context) ? "app-active" : null;
        JsonObject jsonObject = new JsonObject();
        // Every extra with a non-null value is added to the JSON payload in its toString form.
        for (String key : extras.keySet()) {
            String valueStr = extras.get(key) == null ? null : extras.get(key).toString();
            if (valueStr != null) {
                jsonObject.addProperty(key, valueStr);
            }
        }
        if (Helpers.isEventEnabled("notification-remote")) {
            String pndStr = null;
            if (extras.containsKey("pnd")) {
                pndStr = extras.getString("pnd", null);
            }
            ServiceLocator.getAnalytics().trackEvent(new RemoteNotificationShowEvent(pndStr, extras.getString("mID", null), notDelivered, appState, jsonObject.toString()));
        }
    }

    /**
     * Stores the current UID for the refresh request, with account ID and package override set to
     * null, then calls pushClient. PushRegistrar.subscribe reaches this after checking the UID is
     * non-null.
     */
    public static void registerPush(Activity activity) {
        activity.getSharedPreferences("prefs", 0).edit()
                .putString("spRequestUid", ServiceLocator.getEnvironmentInfo().getUid())
                .putString("spRequestAccountId", null)
                .putString("spRequestPackageNameOverride", null)
                .apply();

        pushClient.onRefresh(activity);
    }

    /**
     * Always stores flagName as true, and "gotBrushNotification" also gets a timestamp. For
     * "swamp", the same key is then written as a string in the same editor. The later put for a
     * key wins, so the string is what gets stored.
     */
    public static void setFlag(Context context, String flagName, String str) {
        SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(flagName, true);
        if (flagName.equals("gotBrushNotification")) {
            edit.putLong("gotBrushNotificationTS", System.currentTimeMillis());
        } else if (flagName.equals("swamp")) {
            edit.putString(flagName, str);
        }
        edit.apply();
    }
}
