package com.braletor.engine_common.listener;

/**
 * Whether this is the first run (or first login) of the account.
 */
public interface IIsFirstRunListener {
    void onFirstRunNotify(boolean isFirst);
}
