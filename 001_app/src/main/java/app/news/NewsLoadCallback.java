/*
 * Callback told of a load's failure or success; NewsParser calls onFailure when it meets errors.
 */
package app.news;

import org.json.JSONObject;

public interface NewsLoadCallback {
    void onFailure(JSONObject config, Exception exception);

    void onSuccess(JSONObject config, Exception exception);
}
