package com.ixtenix.talkingfriends.ad.adapter;

import android.view.View;

/**
 * Clicks and the close of the native splash.
 */
public interface NativeSplashInterface {
    void SplashClick(View view);

    void SplashClose();
}
