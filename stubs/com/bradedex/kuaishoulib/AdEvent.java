// Stand-in for the Kuaishou attribution SDK wrapper (com.bradedex.kuaishoulib): records start and the resumed activity; sends nothing.
package com.bradedex.kuaishoulib;

import android.app.Activity;
import android.app.Application;

public class AdEvent {
    public static Application application;
    public static Activity resumed;

    public static void init(Application app) {
        application = app;
    }

    public static void onResume(Activity activity) {
        resumed = activity;
    }

    public static void onPause(Activity activity) {
        if (resumed == activity) {
            resumed = null;
        }
    }
}
