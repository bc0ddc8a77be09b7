package com.jk.inventory.utils;

import android.content.Context;

/**
 * The ad SDK's stored values (session id, server times), in the preferences named by
 * StringUtils.Share_Name.
 */
public class SharedPreferencesUtils {

    public static void putSpString(Context context, String key, String value) {
        context.getSharedPreferences(StringUtils.Share_Name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is stored under the key.
     */
    public static String getSpString(Context context, String key) {
        return context.getSharedPreferences(StringUtils.Share_Name, Context.MODE_PRIVATE).getString(key, "");
    }
}
