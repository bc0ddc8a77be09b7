// Stand-in for the O7Ads mediation library (ads are not rebuilt): the game pauses while a full-page ad covers it.
package com.ixtenix.ads.interfaces;

public interface O7SoftCallbacks {
    void softPause(O7AdInfo adInfo);

    void softResume(O7AdInfo adInfo);
}
