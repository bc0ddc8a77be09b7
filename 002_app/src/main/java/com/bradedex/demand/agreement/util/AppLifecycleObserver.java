/*
 * Shows a toast with the app name when the observed lifecycle reaches ON_STOP, as when the process
 * goes to the background under ProcessLifecycleOwner.
 */
package com.bradedex.demand.agreement.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.track.util.ApiHelper;
import app.resources.StringIds;

/**
 * app生命周期观察员，只用来提示用户后台运行了
 */
public class AppLifecycleObserver implements LifecycleEventObserver {


    public Handler handler;
    public Context context;

    public AppLifecycleObserver(Context context) {
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {


        if (event == Lifecycle.Event.ON_STOP) {
            // The toast is posted to the main-looper handler, so it runs on the UI thread
            // whichever thread delivers the event; other events are ignored.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String toast = context.getString(StringIds.app_name) + "已进入后台运行";
                    ApiHelper.showToast(toast);
                }
            });
        }
    }

}
