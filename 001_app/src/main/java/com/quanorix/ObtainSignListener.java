package com.quanorix;

/**
 * Result of asking the plugin to sign an order (message 307).
 */
public interface ObtainSignListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
