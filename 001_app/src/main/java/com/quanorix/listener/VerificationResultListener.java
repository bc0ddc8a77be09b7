package com.quanorix.listener;

/**
 * Result of message 312; the code is the plugin's, and success is reported without it.
 */
public interface VerificationResultListener {
    void onSuccess(String message);

    void onFail(String message, int code);
}
