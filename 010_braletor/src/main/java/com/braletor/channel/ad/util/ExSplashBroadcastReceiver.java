/*
 * Reacts to broadcasts from the Huawei ads splash. The ad-displayed action opens the game's main
 * activity, and any other action reopens HuaweiSplashActivity. Either way, it then closes the
 * receiving context if that context is an Activity.
 */
package com.braletor.channel.ad.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braletor.channel.ad.splash.HuaweiSplashActivity;

/**
 * 开屏页接收类
 */
public class ExSplashBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "UNITYCALL";

    private Activity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Log.i(TAG, "ExSplashBroadcastReceiver:" + action);
        if (action.equals("com.huawei.hms.ads.EXSPLASH_DISPLAYED")) {
            // 开屏广告曝光事件，跳转到游戏的主Activity
            Log.i(TAG, action + "  toMainActivity");
            toMain(context);
        } else {
            // 其他开屏事件，重新加载普通开屏页
            Log.i(TAG, action + "  toSplashActivity");
            toNormalSplash(context);
        }
    }



    private void toMain(Context context) {
        Intent mMainIntent = new Intent();
        // The main activity is named by a string and resolved in the app's own package, so
        // renaming or moving that class breaks this launch at runtime, not at compile time.
        mMainIntent.setComponent(new ComponentName(context.getPackageName(), "com.braletor.activity.MainActivity"));
        context.startActivity(mMainIntent);
        finish(context);
    }

    private void toNormalSplash(Context context) {
        Intent mIntent = new Intent(context, HuaweiSplashActivity.class);
        context.startActivity(mIntent);
        finish(context);
    }

    private void finish(Context context) {
        // Only an Activity context can be finished; with any other context the launch still
        // happens but nothing is closed.
        if (context instanceof Activity) {
            activity = (Activity) context;
            activity.finish();
        }
    }

}
