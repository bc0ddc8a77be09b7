package com.jk.inventory.httputils;

/**
 * Result of one ad server request, delivered on the main thread.
 */
public interface DisposeDataListener {
    void onSuccess(Object responseObj);

    void onFailure(int errorCode, Object responseObj);
}
