/*
 * As a ThreadCallback, passes each pool task's start, completion or failure to LogUtils.d, tagged
 * with the task name that PoolThread gave it.
 */
package com.jk.inventory.network;

import com.jk.inventory.threadpoolmanager.callback.ThreadCallback;
import com.jk.inventory.utils.LogUtils;

/**
 * Logs what the ad SDK's worker threads do.
 */
public class LogCallback implements ThreadCallback {
    @Override
    public void onError(String threadName, Throwable t) {
        LogUtils.d(threadName + " failed: " + t);
    }

    @Override
    public void onCompleted(String threadName) {
        LogUtils.d(threadName + " completed");
    }

    @Override
    public void onStart(String threadName) {
        LogUtils.d(threadName + " started");
    }
}
