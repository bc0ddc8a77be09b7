package com.jk.inventory.threadpoolmanager.callback;

/**
 * Told about every task of a pool: start, completion and failure.
 */
public interface ThreadCallback {
    void onError(String threadName, Throwable t);

    void onCompleted(String threadName);

    void onStart(String threadName);
}
