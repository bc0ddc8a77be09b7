/*
 * Callbacks AdManager fires after its ad-id request succeeds or fails.
 */
package com.braletor.ads;

public interface AdConfigLoadListener {
    void onSuccess();
    void onFail();
}
