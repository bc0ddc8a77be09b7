package com.braletor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.braletor.main.Constant;

/**
 * Values of the wrapper kept in the shared "UserCenterShare" preferences (Constant.SP), the same
 * file that the ads and billing helpers write.
 */
public class SpUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(Constant.SP, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
