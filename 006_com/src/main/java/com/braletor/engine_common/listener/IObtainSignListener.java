package com.braletor.engine_common.listener;

/**
 * Pay signature result from the user center.
 */
public interface IObtainSignListener {
    void onSuccess(int code, String response);

    void onFail(int code, String msg);
}
