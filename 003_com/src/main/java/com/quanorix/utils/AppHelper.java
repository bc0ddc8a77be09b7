package com.quanorix.utils;

import android.content.Context;

import com.ixtenix.talkingtomcandyrun.TrackSdkConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work and the channel settings (the TrackSdkConfig.properties asset) of the channel
 * SDK's own reporting.
 */
public class AppHelper {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Runs the task on one background thread, after the settings are read.
     */
    public static void runAsync(final Context context, final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TrackSdkConfig.getInstance().init(context.getApplicationContext());
                task.run();
            }
        });
    }

    /**
     * null when the setting is absent or the settings were not read yet.
     */
    public static String getConfig(String key) {
        return TrackSdkConfig.getInstance().get(key);
    }
}
