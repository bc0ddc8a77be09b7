// Stand-in for the TrackingIO attribution SDK wrapper (com.bradedex.trackingiolib): records that it was started; sends nothing.
package com.bradedex.trackingiolib;

import android.app.Application;

public class AdEvent {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
