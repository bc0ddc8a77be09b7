/*
 * Holds app key-value settings loaded from the bundled asset TrackSdkConfig.properties, and
 * exposes them through a lazily created shared instance. init must run first. It fills the static
 * map, opens the "config" SharedPreferences, and saves a JSON copy of all properties under
 * config_keys. Before init, get returns null, the setters do nothing, and the preference methods
 * have no preferences to use. The setters can later overwrite loaded values in memory only.
 */
package com.ixtenix.talkingtomcandyrun;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackSdkConfig {
    /**
     * A static map whose values are Strings from the properties file. Once it is non-null, loading
     * counts as done.
     */
    private static Map save;
    private Context context;
    public final static String APP_ID = "app_id";
    public final static String APP_KEY = "app_key";
    public final static String STORE_NAME = "store_name";
    public final static String PLATFORM_ID = "platform_id";
    public final static String CHANNEL_ID = "channel_id";
    public final static String SINGLE = "single";
    private static TrackSdkConfig instance;
    private SharedPreferences pref;
    private static final String CONFIG_KEYS="config_keys";
    private TrackSdkConfig(){
    }
    public  static TrackSdkConfig getInstance() {
        if(instance == null) {
            instance = new TrackSdkConfig();
        }
        return instance;
    }
    public void init(Context context){
        this.context = context;
        // Later calls only replace the context; the map and the preferences from the first call
        // stay in place.
        if(save != null){
            return;
        }
        save = new HashMap();
        pref = context.getSharedPreferences("config",Context.MODE_PRIVATE);
        // try-with-resources closes the stream. If the asset is missing, the map stays empty but
        // non-null, so init never retries.
        try (InputStream in = context.getAssets().open("TrackSdkConfig.properties")) {
            Properties p = new Properties();
            p.load(in);
            Iterator it = p.entrySet().iterator();
            Map.Entry entry;
            JSONObject json = new JSONObject();
            while(it.hasNext()){
                entry = (Map.Entry) it.next();
                save.put(entry.getKey(), entry.getValue());
                json.put((String) entry.getKey(),entry.getValue());
            }
            // The whole property set is stored as one JSON string, for example {"app_id":"x"}.
            saveConfigIds(json.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public String get(String key){
        if(save != null){
            // Returns null for a key that is absent from the file and was not set later.
            return (String) save.get(key);
        }
        return null;

    }

    public void saveConfigIds(String value){
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(CONFIG_KEYS,value);
        // commit writes to disk synchronously on the calling thread.
        edit.commit();
    }

    public String getConfigKeys(){
        // Returns "" until saveConfigIds has run.
        return pref.getString(CONFIG_KEYS,"");
    }

    /**
     * The distributor and channel ids that the user-center loader saved replace the bundled ones.
     */
    public void setDistributorId(int distributorId) {
        if (save != null) {
            save.put("distributor_id", String.valueOf(distributorId));
        }
    }

    public void setChannelId(int channelId) {
        if (save != null) {
            save.put(CHANNEL_ID, String.valueOf(channelId));
        }
    }

    /**
     * True when bradedex_login_on_platform_fail is "1": a failed channel login goes on with the
     * bradedex account, under the play-time limits.
     */
    public boolean shouldBradedexLoginOnPlatformFail() {
        // The constant comes first in the comparison, so a null from get (before init or key
        // absent) yields false.
        return "1".equals(get("bradedex_login_on_platform_fail"));
    }
}
