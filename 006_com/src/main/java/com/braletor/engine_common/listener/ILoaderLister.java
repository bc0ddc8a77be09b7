package com.braletor.engine_common.listener;

/**
 * Whether the user-center SDK loaded.
 */
public interface ILoaderLister {
    void onSuccess();

    void onFail();
}
