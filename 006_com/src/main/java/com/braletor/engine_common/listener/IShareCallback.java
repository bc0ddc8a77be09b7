package com.braletor.engine_common.listener;

/**
 * Share result; the int forms name the platform.
 */
public interface IShareCallback {
    void onSuccess();

    void onFail();

    void onCancel();

    void onSuccess(int platform);

    void onCancel(int platform);
}
