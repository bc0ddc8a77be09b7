/*
 * Stores and reads typed values in the private "UserCenterShare" preferences file, and each call
 * fetches that file again from the Context. Writes use apply, so the new value is readable at once
 * while the disk write happens in the background. Each getter returns a fixed default for a
 * missing key: "" for getSpString, Constant.kuohao for getSpStrings, false, 0, and -9999 for ints.
 * Reading a key with a getter of another type throws ClassCastException.
 */
package com.braletor.lib_billing.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    private static final String SP_NAME = "UserCenterShare";

    /**************************字符串类型存数据**************************/
    public static void putSpString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).apply();
    }

    public static String getSpString(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    public static String getSpStrings(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Same lookup as getSpString, differing only in the default returned for a missing key.
        return sp.getString(key, Constant.kuohao);
    }

    /**************************boolean类型存数据**************************/
    public static void putSpBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getSpBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    /**************************long类型存数据**************************/
    public static void putSpLong(Context context, String key, Long value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putLong(key, value).apply();
    }

    public static Long getSpLong(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, 0);
    }

    /**************************int类型存数据**************************/
    public static void putSpInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }

    public static int getSpInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // -9999 marks a missing key, so a stored -9999 cannot be told apart from one that was
        // never written.
        return sp.getInt(key, -9999);
    }
}
