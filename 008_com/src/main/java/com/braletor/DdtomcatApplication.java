/*
 * Runs the base application startup first, then installs the native crash handler on this
 * application.
 */
package com.braletor;

import com.braletor.crashcollectlib.NativeCrashHandler;
import com.braletor.main.Application;

public class DdtomcatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NativeCrashHandler.init(this);
    }
}
