package com.braletor.engine_common.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Log switch (canLog), read once per
 * process from the LogConfig.properties asset. getKey gives null before init or for a missing key.
 */
public class LogConfig {
    private static final String FILE_NAME = "LogConfig.properties";
    private static LogConfig instance;
    private static Properties config;

    private LogConfig() {
    }

    public static synchronized LogConfig getInstance() {
        if (instance == null) {
            instance = new LogConfig();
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
