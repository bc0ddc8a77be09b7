package com.quanorix;

/**
 * Result of creating a third-party pay order (message 306).
 */
public interface CreateOrderListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);
}
