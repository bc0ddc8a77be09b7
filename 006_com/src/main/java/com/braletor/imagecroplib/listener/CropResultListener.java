/*
 * Crop outcome: the saved file path, a failure message, or cancellation.
 */
package com.braletor.imagecroplib.listener;

/**
 * 裁剪结果回调
 */
public interface CropResultListener {
    void onSuccess(String resultPath);

    void onFail(String message);

    void onCancel();
}
