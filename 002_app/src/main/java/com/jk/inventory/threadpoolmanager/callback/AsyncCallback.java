package com.jk.inventory.threadpoolmanager.callback;

/**
 * Told when an asynchronous task starts, and its result or failure.
 */
public interface AsyncCallback<T> {
    void onSuccess(T result);

    void onFailed(Throwable t);

    void onStart(String threadName);
}
