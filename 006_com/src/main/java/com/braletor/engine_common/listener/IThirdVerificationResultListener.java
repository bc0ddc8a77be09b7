package com.braletor.engine_common.listener;

/**
 * Real-name verification result: the server's JSON, or a message and code.
 */
public interface IThirdVerificationResultListener {
    void onSuccess(String response);

    void onFail(String msg, int code);
}
