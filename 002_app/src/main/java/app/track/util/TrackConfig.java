/*
 * Holds the tracking configuration as one JSONObject in a lazily created singleton. The
 * constructor first reads the JSON string cached under TrackSdkConfig in the AppAllocation shared
 * preferences. On first run, when that string is empty, loadAssets reads TrackSdkConfig.properties
 * from assets, copies each property into config and writes the result back as the cache. Later
 * launches use the cache and skip the asset file, even if the file changes.
 */
package app.track.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import app.agreement.AgreementRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class TrackConfig {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile TrackConfig instance = null;

    public JSONObject config;
    public String tags[];
    public SharedPreferences prefs;

    public TrackConfig() {
        try {
            String trackInfo = getPrefString("TrackSdkConfig");
            if (trackInfo.equals("")) {
                config = new JSONObject();
                loadAssets();
            } else {
                // A cached string that is not valid JSON throws here and leaves config null.
                config = new JSONObject(trackInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static TrackConfig getInstance() {
        if (instance == null) {
            synchronized (TrackConfig.class) {
                if (instance == null) {
                    instance = new TrackConfig();
                }
            }
        }
        return instance;
    }

    /**
     * A missing app_id gives an empty string, so URL building and signing go on with an empty id.
     */
    public String getAppId() {
        try {
            return config.getString("app_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * prefs is created on first use. A missing key reads as an empty string, which the constructor
     * treats as having no cache.
     */
    public final String getPrefString(String key) {
        if (prefs == null)
            prefs = AgreementRegistry.application.getApplicationContext().getSharedPreferences("AppAllocation", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }

    /**
     * 加载assets中的配置文件
     */
    public final void loadAssets() throws IOException, JSONException {
        AssetManager am = AgreementRegistry.application.getApplicationContext().getAssets();
        InputStream is = am.open("TrackSdkConfig.properties");
        Properties props = new Properties();
        props.load(is);
        for (Map.Entry<Object, Object> entry : props.entrySet()) {
            // Properties values are strings, so numbers and booleans in the file are stored as
            // JSON strings; for example, debug=1 becomes "1".
            config.put(entry.getKey().toString(), entry.getValue().toString());
        }

        String trackInfo = config.toString();
        if (prefs == null)
            prefs = AgreementRegistry.application.getApplicationContext().getSharedPreferences("AppAllocation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TrackSdkConfig", trackInfo);
        // commit writes synchronously, so the cache is on disk before the constructor returns.
        editor.commit();
        is.close();
    }
}
