package com.ixtenix.talkingtomcandyrun;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Turns SDK values into the JSON text Unity receives.
 */
public final class O7SDKHelpers {

    private static final Gson GSON = new Gson();

    private O7SDKHelpers() {
    }

    /**
     * A list or array as a JSON array, any other object as a JSON object of its fields.
     */
    public static String toJsonFromArray(Object value) {
        return GSON.toJson(value);
    }

    public static String toJsonFromDictionary(Map<String, String> dictionary) {
        return GSON.toJson(dictionary);
    }
}
