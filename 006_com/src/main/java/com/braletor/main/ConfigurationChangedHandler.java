/*
 * Forwards a configuration change to a UnityPlayer after writing the given width and height into
 * its view's existing layout params; with a null player it does nothing.
 */
package com.braletor.main;

import android.content.res.Configuration;

import com.braletor.engine_common.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

public class ConfigurationChangedHandler {

    public static void onConfigurationChanged(UnityPlayer unityPlayer, int width, int height, Configuration newConfig) {
        //重新设置UnityPlayer视图宽高后再通知配置变化
        if (unityPlayer != null) {
            unityPlayer.getView().getLayoutParams().width = width;
            unityPlayer.getView().getLayoutParams().height = height;
            LogUtils.d("重新设置宽高，width：" + width + "，height：" + height);
            unityPlayer.configurationChanged(newConfig);
        }
    }
}
