/*
 * Callback reporting an exception raised while handling the given config object.
 */
package app.news;

import org.json.JSONObject;

public interface NewsErrorCallback {
    void onError(JSONObject config, Exception exception);
}
