package com.quanorix.listener;

/**
 * Result of message 317; the code is the plugin's, and success is reported without it.
 */
public interface CancelAccountDataListener {
    void onSuccess(String message);

    void onFail(String message, int code);
}
