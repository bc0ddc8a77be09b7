package com.braletor.engine_common.listener;

/**
 * Result of logging a channel account into the user center.
 */
public interface IThirdLoginListener {
    void onSuccess(int code, String response);

    void onFail(int code, String response);
}
