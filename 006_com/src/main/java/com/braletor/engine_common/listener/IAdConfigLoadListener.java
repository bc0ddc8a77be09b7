package com.braletor.engine_common.listener;

/**
 * Result of loading the ad position config.
 */
public interface IAdConfigLoadListener {
    void onSuccess(String msg);

    void onFail(String msg);
}
