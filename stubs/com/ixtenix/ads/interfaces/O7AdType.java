// Stand-in for the O7Ads mediation library (ads are not rebuilt): the ad formats.
package com.ixtenix.ads.interfaces;

public enum O7AdType {
    BANNER, INTERSTITIAL, REWARDED
}
