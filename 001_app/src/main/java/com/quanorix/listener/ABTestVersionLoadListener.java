package com.quanorix.listener;

/**
 * The A/B test version reply of message 318.
 */
public interface ABTestVersionLoadListener {
    void getABTestVersionCallBack(String result);
}
