package com.braletor.engine_common.listener;

/**
 * Order creation result from the user center.
 */
public interface ICreateOrderListener {
    void onSuccess(int code, String response);

    void onFail(int code, String msg);
}
