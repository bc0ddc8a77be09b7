package com.braletor.engine_common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Switches of the internal SDKs (open_ad, open_share, open_privacy_agreement…), read once per
 * process from the SdkConfig.properties asset. getKey gives null before init or for a missing key.
 */
public class SdkConfig {
    private static final String FILE_NAME = "SdkConfig.properties";
    private static SdkConfig instance;
    private static Properties config;

    private SdkConfig() {
    }

    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public static synchronized void init(Context context) {
        if (config != null) {
            return;
        }
        config = new Properties();
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            config.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getKey(String key) {
        return config == null ? null : config.getProperty(key);
    }
}
