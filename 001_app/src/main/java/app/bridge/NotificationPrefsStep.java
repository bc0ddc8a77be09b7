/*
 * First init step: it creates the PushRegistrar that the later download callback reads as
 * engine.notificationStore. It then applies the stored "notifications" choice from
 * "<package>_preferences" to the engine. When the key is absent, the subscription state is left
 * untouched here and is written later, when the grid download callback mirrors the "prefs" value.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.context.lifecycle.PushRegistrar;

import com.ixtenix.engine.EngineHelper;

public class NotificationPrefsStep extends UnderSplashInitializer.InitStep {
    public final EngineHelper engine;

    public NotificationPrefsStep(EngineHelper engine, UnderSplashInitializer initializer, Activity activity) {
        initializer.super(activity);
        this.engine = engine;
    }

    @Override
    public void execute() {
        engine.notificationStore = new PushRegistrar(engine.activity);
        // sets default values from preferences
        final String shared_preference_key = engine.appContext.getPackageName() + "_preferences";
        final SharedPreferences preferences = engine.getPreferences(shared_preference_key, Context.MODE_PRIVATE);

        // Do init when shared preferences exist
        if (preferences.contains("notifications")) {
            final boolean state = preferences.getBoolean("notifications", false);
            engine.setPushSubscribed(state);
        }

    }
}
