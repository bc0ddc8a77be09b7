/*
 * Reads screen metrics through the window manager and derives the width, dp-to-pixel conversion
 * and landscape state from them. getScreenWidth and dp2px both go through getDisplayMetrics. When
 * no context or window manager is available, both therefore work from a blank DisplayMetrics.
 */
package com.braletor.ads.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 * 用于获取自身屏幕尺寸
 */
public class UiHelper {
    public static final String TAG = "UiHelper";

    /**
     * 手机屏幕的尺寸
     */

    public static DisplayMetrics getDisplayMetrics(Context activity) {

        // Created up front so that a null context still yields an object, with its fields left at
        // their defaults, rather than a null return.
        DisplayMetrics metric = new DisplayMetrics();
        if (activity != null) {
            WindowManager windowManager = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
            if (windowManager != null) {
                windowManager.getDefaultDisplay().getMetrics(metric);
            }
        }
        return metric;
    }

    /**
     * 屏幕最大的宽度
     */

    public static int getScreenWidth(Context activity) {
        DisplayMetrics dm = getDisplayMetrics(activity);
        return dm.widthPixels;
    }


    /**
     * dp转px
     *
     * @param activity
     * @param dp
     * @return
     */

    public static float dp2px(Context activity, int dp) {
        // Multiplies dp by the display density without rounding; for example, 16 dp at density 2.5
        // gives 40.0 px.
        float scale = getDisplayMetrics(activity).density;
        return dp * scale;
    }


    /**
     * 判断是否为横屏
     *
     * @param mContext
     * @return
     */
    public static boolean isLandscape(Context mContext) {

        // Starts true, so a null context reports landscape, unlike ScreenUtils.isScreenLandscape,
        // which defaults to false.
        boolean value = true;
        Configuration mConfig = null;//获取设置的配置信息
        if (mContext != null) {
            mConfig = mContext.getResources().getConfiguration();
            if (mConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //landscape 横屏
                Log.i(TAG, "landscape");
            } else {
                //portrait
                Log.i(TAG, "portrait");
                value = false;

            }
        }
        return value;

    }


}
