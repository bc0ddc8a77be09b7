// Stand-in for the viewability measurement SDK (the partner build the ad renderer links, not served): JSON helpers and the display density the SDK reports sizes in.
package viewability.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    public static float density = 1f;

    /** Reads the display density once on activation. */
    public static void c(Context context) {
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
    }

    /** Puts a value, ignoring a JSON error (as the SDK does). */
    public static void g(JSONObject json, String key, Object value) {
        try {
            json.put(key, value instanceof Enum ? value.toString() : value);
        } catch (JSONException ignored) {
        }
    }
}
