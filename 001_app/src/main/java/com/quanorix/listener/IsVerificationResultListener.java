package com.quanorix.listener;

/**
 * Result of message 313 or 314; the code is the plugin's, and success is reported without it.
 */
public interface IsVerificationResultListener {
    void onSuccess(String message);

    void onFail(String message, int code);
}
