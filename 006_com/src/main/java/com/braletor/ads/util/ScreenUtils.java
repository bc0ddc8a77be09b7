/*
 * Reports whether a context's current configuration is landscape and logs the orientation it
 * finds.
 */
package com.braletor.ads.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class ScreenUtils {

    /**
     * 检测当前屏幕是否为横屏
     *
     * @param mContext 上下文对象
     */
    public static boolean isScreenLandscape(Context mContext) {
        // Stays false for a null context or a null configuration, so callers get portrait by
        // default.
        boolean value = false;
        if (!EmptyUtils.checkObject(mContext)) {
            Configuration mConfig = mContext.getResources().getConfiguration();//获取设置的配置信息
            if (mConfig != null) {
                // 横屏
                if (mConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Log.i("LogUtils", "横屏=======================>");
                    value = true;

                } else {
                    Log.i("LogUtils", "竖屏=======================>");
                }
            }
        }

        return value;
    }


}
