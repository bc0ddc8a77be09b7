package com.braletor.engine_common.listener;

/**
 * Hot update config from the user center, passed to the game as JSON.
 */
public interface IHotUpdateLoadListener {
    void getHotUpdateConfigCallBack(String result);
}
