// Stand-in for the O7Ads mediation library (ads are not rebuilt): why a load failed.
package com.ixtenix.ads.interfaces;

public enum O7LoadStatus {
    NO_FILL, TIMEOUT, OTHER
}
