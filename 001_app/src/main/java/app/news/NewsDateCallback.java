/*
 * Callback receiving a config object, its last update date and an update flag.
 */
package app.news;

import java.util.Date;

import org.json.JSONObject;

public interface NewsDateCallback {
    void onDated(JSONObject config, Date lastUpdateDate, boolean shouldUpdate);
}
