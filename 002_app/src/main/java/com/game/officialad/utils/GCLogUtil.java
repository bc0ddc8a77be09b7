/*
 * Writes debug lines to Logcat under a tag separate from GCAdLogUtil's.
 */
package com.game.officialad.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * The device-id helper's log.
 */
public class GCLogUtil {
    public static void debug(Object[] values) {
        Log.d("OfficialAdDevice", Arrays.toString(values));
    }
}
