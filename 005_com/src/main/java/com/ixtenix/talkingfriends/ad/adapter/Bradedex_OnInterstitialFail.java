package com.ixtenix.talkingfriends.ad.adapter;

/**
 * Told when the rewarded-style interstitial failed to load (false) so the game can react.
 */
public interface Bradedex_OnInterstitialFail {
    void bradedex_OnInterstitialFail(boolean loaded);
}
