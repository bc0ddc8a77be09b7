/*
 * Holds one Properties object for the whole process. init loads it from the asset once, under a
 * lock, and the getters read it by key.
 */
package com.braletor.lib_billing.common.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Channel billing settings (channel app ids and keys, app_id, platform_id), read once from the
 * TrackSdkConfig.properties asset by BillStartUp.initApplication.
 */
public class PlatformConfig {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final PlatformConfig instance = new PlatformConfig();
    private Properties config;

    public static PlatformConfig getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        // Only the first call loads anything. If the asset cannot be read, config stays non-null
        // but empty, and later calls do not retry.
        if (config != null) {
            return;
        }
        config = new Properties();
        try (InputStream in = context.getAssets().open("TrackSdkConfig.properties")) {
            config.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String get(String key) {
        // Returns null before init, and also for any key the file lacks.
        return config == null ? null : config.getProperty(key);
    }

    public String getAppId() {
        return get("app_id");
    }

    public String getPlatformId() {
        return get("platform_id");
    }
}
