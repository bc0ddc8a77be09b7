package com.jk.inventory.interfaces;

/**
 * Result of the ad SDK's init.
 */
public interface AdInitListener {
    void OnSuccess();

    void OnFial(String msg);
}
