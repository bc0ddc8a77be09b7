package com.quanorix.listener;

/**
 * Whether this is the first run (message 309) or the first login (message 200).
 */
public interface IsFirstRunListener {
    void onFirstRunNotify(boolean isFirstRun);
}
