package com.quanorix;

/**
 * Location readings sent by the plugin (message 303).
 */
public interface LocationListener {
    void onLocation(String message);
}
