package com.ixtenix.funnetworks.exceptions;

import android.content.Context;

import com.ixtenix.funnetworks.util.Logger;

/**
 * The process-wide handler of uncaught exceptions: it lets the app close what it must, then hands
 * the crash to the handler that was installed before it.
 */
public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = TopExceptionHandler.class.getSimpleName();

    private final OnTopExceptionCallback callback;
    private final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public TopExceptionHandler(OnTopExceptionCallback callback, Context context) {
        this.callback = callback;
        this.context = context.getApplicationContext();
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.error(TAG, "Uncaught exception in %s", thread.getName(), throwable);
        try {
            callback.safelyCloseAndFinish();
        } catch (RuntimeException e) {
            Logger.error(TAG, "Closing after the crash failed", e);
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
