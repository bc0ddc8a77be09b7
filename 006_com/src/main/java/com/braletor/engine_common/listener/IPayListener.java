package com.braletor.engine_common.listener;

/**
 * Pay result from the user center; msg is JSON.
 */
public interface IPayListener {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);

    void onCancel(int code, String msg);

    void onProcessing(int code, String msg);
}
