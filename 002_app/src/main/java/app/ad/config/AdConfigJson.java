/*
 * Puts the two constructor arguments into a JSON object under fixed keys and serializes it to a
 * local string. A JSONException is only printed.
 */
package app.ad.config;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigJson {
    public AdConfigJson(String advertising, String oppoPositionId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("costomize_ad_position_id", oppoPositionId);
            jsonObject.put("costomize_ad_vertising", advertising);
            String paramString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
