// Stand-in for the O7Ads mediation library (ads are not rebuilt): what the app hears about its ads.
package com.ixtenix.ads.interfaces;

public interface O7AdCallbacks {
    void onAdLoadSuccess(O7AdInfo adInfo);

    void onAdLoadFail(O7AdType adType);

    void onAdShowSuccess(O7AdInfo adInfo);

    void onAdShowFail(O7AdType adType);

    void onAdClicked(O7AdInfo adInfo);

    void onAdClosed(O7AdInfo adInfo, boolean rewarded);
}
