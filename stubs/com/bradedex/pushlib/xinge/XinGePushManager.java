// Stand-in for the XinGe push SDK wrapper: there is no push service, so registration hands out a device token made on this device (no message ever arrives); local notifications are posted on the device.
package com.bradedex.pushlib.xinge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.bradedex.pushlib.base.BasePushManager;

import java.util.UUID;

public class XinGePushManager extends BasePushManager {
    private static final String CHANNEL = "xinge_local";
    private static XinGePushManager instance;
    private final Context context;
    private int nextId = 1;
    private String token = "";

    private XinGePushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized XinGePushManager getInstance(Context context) {
        if (instance == null) {
            instance = new XinGePushManager(context);
        }
        return instance;
    }

    public void register(OnRegisterPushListener listener) {
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
        }
        // The listener is called at once on the caller's thread, before register returns, whereas
        // the XinGe service answers only after reaching its server.
        listener.onRegisterSuccess(token);
    }

    public String getToken() {
        return token;
    }

    public void addLocalNotification(Context context, String msg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new android.app.Notification.Builder(context, CHANNEL);
        } else {
            builder = new android.app.Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(msg);
        manager.notify(nextId++, builder.build());
    }

    public void clearLocalNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
