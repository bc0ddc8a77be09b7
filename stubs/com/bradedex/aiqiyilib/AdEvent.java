// Stand-in for the iQiyi attribution SDK wrapper (com.bradedex.aiqiyilib): records that it was started; sends nothing.
package com.bradedex.aiqiyilib;

import android.app.Application;

public class AdEvent {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
