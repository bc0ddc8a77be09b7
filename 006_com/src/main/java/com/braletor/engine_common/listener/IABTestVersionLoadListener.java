package com.braletor.engine_common.listener;

/**
 * A/B test version from the user center, passed to the game as JSON.
 */
public interface IABTestVersionLoadListener {
    void getABTestVersionCallBack(String result);
}
