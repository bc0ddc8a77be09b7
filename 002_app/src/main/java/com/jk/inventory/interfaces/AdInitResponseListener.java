package com.jk.inventory.interfaces;

/**
 * The ad server's (decrypted) init reply, or why there is none.
 */
public interface AdInitResponseListener {
    void OnGetInitListener(String msg);

    void onInitFail(String msg);
}
