/*
 * Process-wide singleton holding the settings read from the TrackSdkConfig.properties asset. init
 * loads the properties into an in-memory map and also stores them as one JSON string in the
 * private "config" SharedPreferences. get reads the map, and getConfigKeys reads the stored JSON.
 * init must run before saveConfigIds or getConfigKeys, because they use the preferences that init
 * opens.
 */
package com.ixtenix.talkingfriends;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserConfig {
	private static GetUserConfig instance;
	private HashMap save;
	private SharedPreferences pref;

	private GetUserConfig() {
	}

	public static GetUserConfig getInstance() {
		if (instance == null) {
			instance = new GetUserConfig();
		}
		return instance;
	}
	
	private static final String CONFIG_KEYS = "config_keys";
	public static final String SINGLE ="single";
	public static final String APP_KEY ="app_key";
	public static final String APP_ID ="app_id";
	public static final String CHANNEL_ID ="channel_id";
	public static final String STORE_NAME ="store_name";
	public static final String PLATFORM_ID ="platform_id";
	public void init(Context context) {
		// A non-null map marks init as done. The map is created before the asset is read, so a
		// load that throws is not retried.
		if (save != null) {
			return;
		}
		save = new HashMap();
		pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		try (InputStream is = context.getAssets()
					.open("TrackSdkConfig.properties")) {
			Properties p = new Properties();
			p.load(is);
			Set<Map.Entry<Object, Object>> set = p.entrySet();
			JSONObject jsonObject = new JSONObject();
			for (Map.Entry<Object, Object> entry : set) {
				save.put(entry.getKey(), entry.getValue());
				// Properties.load yields String keys and values, so the cast holds; a line
				// app_id=42 becomes {"app_id":"42"}.
				jsonObject.put((String) entry.getKey(), entry.getValue());
			}
			saveConfigIds(jsonObject.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String get(String key) {
		if (save != null) {
			// Returns null for an unknown key, and also before init has run.
			return (String) save.get(key);
		}
		return null;
	}
	
	public void saveConfigIds(String configIds) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(CONFIG_KEYS, configIds);
		editor.apply();
	}
	public String getConfigKeys() {
		// Returns an empty string when nothing has been saved yet.
		return pref.getString(CONFIG_KEYS, "");
	}
}
