package com.braletor.bill;

import org.json.JSONObject;

/**
 * Reads fields of the user center's replies (the sign reply of event 1107) for the channel
 * purchase managers.
 */
public class JsonParser {
    /**
     * The field as text; "" when the reply or the field is missing, so callers can compare it.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return "";
        }
        return json.optString(key, "");
    }
}
