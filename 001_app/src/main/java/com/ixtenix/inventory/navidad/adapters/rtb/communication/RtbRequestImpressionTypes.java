package com.ixtenix.inventory.navidad.adapters.rtb.communication;

/**
 * The impression kinds a bid request offers: a banner, a video, or both.
 */
public enum RtbRequestImpressionTypes {
    BANNER,
    VIDEO
}
