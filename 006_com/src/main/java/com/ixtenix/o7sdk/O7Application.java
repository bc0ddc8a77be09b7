/*
 * Application subclass that, on process start, creates a TopExceptionHandler whose close callback
 * ends the EventTracker devel session, then hands the application context and that handler to
 * NonFatalReporting for later use.
 */
package com.ixtenix.o7sdk;

import android.app.Application;

import com.ixtenix.funnetworks.exceptions.NonFatalReporting;
import com.ixtenix.funnetworks.exceptions.OnTopExceptionCallback;
import com.ixtenix.funnetworks.exceptions.TopExceptionHandler;
import com.ixtenix.funnetworks.tracker.EventTracker;

public class O7Application extends Application {

    /**
     * Set when the class is loaded, before onCreate runs, as an epoch-millisecond timestamp of
     * process start.
     */
    public static final long startupTime = System.currentTimeMillis();
    private static TopExceptionHandler mTopExceptionHandler;

    @Override
    public void onCreate() {

        super.onCreate();

        mTopExceptionHandler = new TopExceptionHandler(new OnTopExceptionCallback() {

            @Override
            public void safelyCloseAndFinish() {

                EventTracker.endSessionDevel(getApplicationContext());
            }

        }, this);

        NonFatalReporting.setContext(getApplicationContext());
        NonFatalReporting.setTopExceptionHandler(mTopExceptionHandler);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static TopExceptionHandler getTopExceptionHandler() {
        return mTopExceptionHandler;
    }

}
