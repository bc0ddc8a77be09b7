package com.quanorix;

/**
 * Result of logging in with a third-party account (message 305).
 */
public interface ThirdLoginListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
