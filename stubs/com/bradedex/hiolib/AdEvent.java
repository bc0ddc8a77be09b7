// Stand-in for the Hio attribution SDK wrapper (com.bradedex.hiolib): records that it was started; sends nothing.
package com.bradedex.hiolib;

import android.app.Application;

public class AdEvent {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
