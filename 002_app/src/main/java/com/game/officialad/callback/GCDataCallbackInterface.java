package com.game.officialad.callback;

/**
 * Result of one request to the ad configuration server.
 */
public interface GCDataCallbackInterface {
    void onSuccess(String result);

    void onFailed(String message);
}
