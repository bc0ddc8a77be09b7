package com.braletor.engine_common.listener;

/**
 * Friend list of the channel account.
 */
public interface IGameFriendsListener {
    void onCompleted(String result);

    void onError(String errorMsg);
}
