/*
 * Reads the current width and height in pixels from the context's resource display metrics on each
 * call, so the context must not be null.
 */
package com.game.officialad.utils;

import android.content.Context;

/**
 * The screen size in pixels.
 */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
