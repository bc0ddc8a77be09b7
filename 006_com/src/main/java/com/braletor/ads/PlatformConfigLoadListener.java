/*
 * Single no-argument callback, onFinish, carrying no result or error.
 */
package com.braletor.ads;

public interface PlatformConfigLoadListener {

    void onFinish();

}
