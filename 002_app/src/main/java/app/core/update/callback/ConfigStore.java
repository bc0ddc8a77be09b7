package app.core.update.callback;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * The SDK config (assets/TrackSdkConfig.properties) as the first activity loads it for the update
 * check; the "config" preferences keep a copy under "config_keys".
 */
public final class ConfigStore {
    public static ConfigStore instance;
    public static Map configMap;

    public SharedPreferences preferences;

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }
}
