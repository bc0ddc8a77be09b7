package com.bradedex.demand;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's channel identity (app_id, platform_id from the TrackSdkConfig.properties asset) and
 * the screen it runs on.
 */
public class AppAllocation {

    private static AppAllocation instance;

    private final Activity activity;
    private final Properties config = new Properties();

    private AppAllocation(Activity activity) {
        this.activity = activity;
        try (InputStream in = activity.getAssets().open("TrackSdkConfig.properties")) {
            config.load(in);
        } catch (IOException e) {
            android.util.Log.w("AppAllocation", "No TrackSdkConfig.properties", e);
        }
    }

    /**
     * The instance for the activity; a new activity replaces the kept one.
     */
    public static AppAllocation Init(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new AppAllocation(activity);
        }
        return instance;
    }

    public String GetAppid() {
        return config.getProperty("app_id", "");
    }

    public String GetPlatformId() {
        return config.getProperty("platform_id", "");
    }

    public int GetPhoneScreenWidth() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
