/*
 * Third init step: it installs callbacks on the engine's push dispatcher, handles the launch
 * intent and starts watching the video gallery config. When the grid finishes downloading, the
 * ready callback registers for push if needed. It then reads the "subscribedPush" string from the
 * "prefs" store and mirrors it into the "notifications" boolean in the "<package>_preferences"
 * store. Finally it pushes that state to the engine. Grid and error events are forwarded through
 * GridEngineLink wrappers around the engine messenger.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

import app.context.lifecycle.PushRegistrar;
import app.grid.GridManager;
import app.util2.DebugLog;
import app.videogallery.launcher.VideoGalleryLauncher;

import com.ixtenix.engine.EngineHelper;

/**
 * Grid related listeners.
 */
public class GridListenerStep extends UnderSplashInitializer.InitStep {
    public final EngineHelper engine;

    /**
     * @param engine {@link EngineHelper} object to communicate with
     * @param initializer {@link UnderSplashInitializer} object to communicate with
     * @param activity {@link Activity} object to communicate with
     */
    public GridListenerStep(EngineHelper engine, UnderSplashInitializer initializer, Activity activity) {
        initializer.super(activity);
        this.engine = engine;
    }

    @Override
    public void execute() {
        this.engine.pushDispatcher.readyCallback = new ReadyCallbackBridge() {
            @Override
            public void onGridDownloaded() {
                DebugLog.debug("EngineHelper", "onGridDownloaded");

                // Reads engine.notificationStore, which NotificationPrefsStep creates, so that
                // step must have run before a grid download is reported.
                PushRegistrar.registerIfNeeded(
                        GridListenerStep.this.engine.notificationStore.activity,
                        false);

                SharedPreferences shared = GridListenerStep.this.engine.appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                String state = shared.getString("subscribedPush", "false");
                // Only the exact string "true" counts as subscribed; a missing key yields "false",
                // and any other text, such as "TRUE", also means not subscribed.
                boolean subscribed = "true".equals(state);

                final String shared_preference_key =
                        GridListenerStep.this.engine.appContext.getPackageName() + "_preferences";
                final SharedPreferences preferences =
                        GridListenerStep.this.engine.getPreferences(shared_preference_key, Context.MODE_PRIVATE);

                // If preferences are not saved yet or are out of sync, sync them
                if (!preferences.contains("notifications") ||
                        preferences.getBoolean("notifications", false) != subscribed) {
                    preferences.edit().putBoolean("notifications", subscribed).apply();
                }

                // Runs on every download, even when the stored value was already in sync.
                GridListenerStep.this.engine.setPushSubscribed(subscribed);
            }
        };

        // The grid listener and the error listener each get their own GridEngineLink, but both
        // links wrap the same messenger.
        this.engine.pushDispatcher.gridListener = new GridListenerBridge(new GridEngineLink(this.engine.messenger)) {
        };

        this.engine.pushDispatcher.errorListener = new ErrorListenerBridge(new GridEngineLink(this.engine.messenger)) {
        };

        this.engine.handleLaunchIntent();
        FragmentActivity activity = this.engine.activity;
        VideoGalleryLauncher.observeConfig(activity, activity, this::onVideoGalleryReady);
    }

    public void onVideoGalleryReady(boolean aConfigReady) {
        DebugLog.debugFormat("EngineHelper", "%s", aConfigReady);
        // Boolean.toString sends the literal "true" or "false" as the message payload.
        this.engine.messenger.sendMessage("_SetVideoGalleryReady", Boolean.toString(aConfigReady));
    }
}
