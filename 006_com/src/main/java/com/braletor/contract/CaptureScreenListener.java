/*
 * Callback pair for a screen capture: either the saved file path or an error message.
 */
package com.braletor.contract;

public interface CaptureScreenListener {
    public void onGetCaptureScreenSucceed(String filePath);

    public void onGetCaptureScreenFail(String erroMsg);
}
