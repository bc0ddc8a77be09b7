/*
 * Runs posted Runnables one at a time on a single background-priority HandlerThread, owned by a
 * lazily created singleton. post appends a task, postFirst puts it ahead of pending tasks, and
 * removeCallbacks drops pending tasks that have not started. The class never quits the thread.
 */
package com.ixtenix.funnetworks.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.google.common.base.Preconditions;

public class QueueDispatcher {

    private static final String THREAD_NAME = "QueueHandler";

    private static QueueDispatcher instance;

    private final Handler handler;

    private QueueDispatcher() {
        HandlerThread handlerThread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // getLooper blocks until the new thread has prepared its looper.
        Looper looper = handlerThread.getLooper();
        handler = new Handler(looper);
    }

    /**
     * Synchronized so that concurrent first calls create only one thread.
     */
    public static synchronized QueueDispatcher getInstance() {
        if (instance == null) {
            instance = new QueueDispatcher();
        }
        return instance;
    }

    public void postFirst(Runnable runnable) {
        Preconditions.checkNotNull(runnable, "runnable must not be null");
        handler.postAtFrontOfQueue(runnable);
    }

    public void post(Runnable runnable) {
        Preconditions.checkNotNull(runnable, "runnable must not be null");
        handler.post(runnable);
    }

    public void removeCallbacks(Runnable runnable) {
        Preconditions.checkNotNull(runnable, "runnable must not be null");
        handler.removeCallbacks(runnable);
    }
}
