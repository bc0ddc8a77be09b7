package app.lifecycle;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * Singleton holding shared preferences and a cache map.
 */
public class SettingsManager {
    public static SettingsManager instance;
    /**
     * Starts null and is not set by this class, so callers must assign it before reading.
     */
    public SharedPreferences prefs;
    /**
     * Static and null until some caller assigns a map.
     */
    public static Map cache = null;

    /**
     * SettingsManager singleton instance getter
     */
    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

}
