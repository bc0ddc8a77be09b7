package com.quanorix;

/**
 * Channel payment result, picked by the pay_type of message 304.
 */
public interface PayListener {
    void onSuccess(int code, String message);

    void onFail(int code, String message);

    void onCancel(int code, String message);

    void onProcessing(int code, String message);
}
