package com.quanorix.listener;

/**
 * Result of message 315; the code is the plugin's, and success is reported without it.
 */
public interface ThirdVerificationResultListener {
    void onSuccess(String message);

    void onFail(String message, int code);
}
