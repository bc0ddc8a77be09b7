package com.ixtenix.talkingfriends.ad.adapter;

import android.view.View;

/**
 * What BannerControl asks of a banner adapter: fetch one kind of banner, and hear which kind
 * loaded or that both failed.
 */
public interface ControlInterface {
    void FetchNative();

    void FetchOrdinary();

    void NativeLoadSuccessful(View nativeView);

    void OrdinaryLoadSuccessful();

    void AllAdLoadFailed();
}
