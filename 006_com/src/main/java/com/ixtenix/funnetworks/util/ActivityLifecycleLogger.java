/*
 * Logs each activity lifecycle callback under the ActivityLifecycle tag, giving the callback name
 * and the activity's class name relative to the app package. Every callback checks
 * Logger.isDebugEnabled first, so with debug logging off none of them formats or writes anything.
 * The Bundle arguments are ignored.
 */
package com.ixtenix.funnetworks.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

@SuppressWarnings("unused")
public class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifecycle";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getLocalClassName strips the application package prefix: in an app with package p, the
        // activity p.ui.Main is logged as ui.Main.
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onActivityCreated:%s", activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onActivityDestroyed:%s", activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onActivityPaused:%s", activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onActivityResumed:%s", activity.getLocalClassName());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onActivitySaveInstanceState:%s", activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onActivityStarted:%s", activity.getLocalClassName());
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onActivityStopped:%s", activity.getLocalClassName());
        }
    }
}
