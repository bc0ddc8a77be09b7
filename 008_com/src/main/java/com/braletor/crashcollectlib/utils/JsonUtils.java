package com.braletor.crashcollectlib.utils;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtils {
    /** The form's string fields as one JSON object. */
    public static String toJson(Map<String, String> data) {
        return new JSONObject(data).toString();
    }
}
