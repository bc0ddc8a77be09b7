/*
 * Decides when to refresh push registration and performs it. registerIfNeeded needs the
 * notifications setting on and base-URL config loaded with data. It then subscribes on the first
 * run, after seven days, or when forced. subscribe calls PushHandler.registerPush and records the
 * time in "notificationsRegistrationTs", which the next registerIfNeeded call compares against.
 */
package app.context.lifecycle;

import android.app.Activity;

import app.analytics.factory.ServiceLocator;
import app.remote.config.model.ConfigBaseUrls;
import app.felis.bridge.ConfigSync;
import app.util2.DebugLog;

public class PushRegistrar {
    public final Activity activity;

    public PushRegistrar(Activity activity) {
        this.activity = activity;
    }

    public static void registerIfNeeded(Activity activity, boolean force) {
        // The "notifications" setting comes from the <package>_preferences file; when it is false
        // or missing, nothing happens.
        if (activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).getBoolean("notifications", false)) {
            ConfigBaseUrls session = ConfigSync.loadBaseUrls();
            boolean hasConfig = session != null && session.getData() != null;
            if (hasConfig) {
                long currentTimeMillis = System.currentTimeMillis();
                long registrationTs = activity.getSharedPreferences("prefs", 0).getLong("notificationsRegistrationTs", 0L);
                if (registrationTs > 0) {
                    // 604800000 ms is 7 × 24 × 3600 × 1000, one week. force only matters once a
                    // timestamp exists, because a first registration always subscribes.
                    if (currentTimeMillis - registrationTs >= 604800000 || force) {
                        subscribe(activity);
                        DebugLog.info("PUSH", "7 days HAVE passed (or an app update occured) - re-registering FCM");
                    } else {
                        DebugLog.info("PUSH", "7 days haven't passed YET");
                    }
                } else {
                    subscribe(activity);
                }
            }
        }
    }

    public static void subscribe(Activity activity) {
        // Without a UID nothing is sent and no timestamp is written, so the next registerIfNeeded
        // call tries again.
        if (ServiceLocator.getEnvironmentInfo().getUid() == null) {
            DebugLog.warn("PushHandler", "UID is null, not sending push subscribe request at the moment");
            return;
        }

        PushHandler.registerPush(activity);
        activity.getSharedPreferences("prefs", 0).edit().putLong("notificationsRegistrationTs", System.currentTimeMillis()).apply();
    }
}
