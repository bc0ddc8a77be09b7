package com.quanorix.listener;

/**
 * The hot-update configuration reply of message 311.
 */
public interface HotUpdateLoadListener {
    void getHotUpdateConfigCallBack(String result);
}
