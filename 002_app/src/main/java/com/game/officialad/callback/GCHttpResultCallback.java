package com.game.officialad.callback;

/**
 * Result of one HttpClient call: the reply text, or an error built by ErrorFormatUtil.
 */
public interface GCHttpResultCallback {
    void onSuccess(String result);

    void onFailed(String message);
}
