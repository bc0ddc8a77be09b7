package com.quanorix.listener;

/**
 * The game's mandatory update configuration reply of message 322.
 */
public interface OnGetGameMandatoryUpdateConfigListener {
    void onGetGameMandatoryUpdateConfig(String result);
}
