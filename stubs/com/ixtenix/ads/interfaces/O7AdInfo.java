// Stand-in for the O7Ads mediation library (ads are not rebuilt): the ad a callback is about.
package com.ixtenix.ads.interfaces;

public interface O7AdInfo {
    O7AdType getAdType();

    String getNetworkName();
}
