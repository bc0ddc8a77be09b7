package com.game.officialad.utils;

import android.content.Context;

import com.game.officialad.c.AdSettings;

/**
 * The application context the ad SDK was started with.
 */
public class GCUtils {
    public static Context getContext() {
        return AdSettings.getInstance().getContext();
    }
}
