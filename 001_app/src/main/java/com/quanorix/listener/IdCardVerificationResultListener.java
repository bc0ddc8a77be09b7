package com.quanorix.listener;

/**
 * Result of message 316; the code is the plugin's, and success is reported without it.
 */
public interface IdCardVerificationResultListener {
    void onSuccess(String message);

    void onFail(String message, int code);
}
