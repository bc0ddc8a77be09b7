/*
 * Reports whether ADSDK.initAd succeeded, or gives an error message.
 */
package com.game.officialad.callback;

/**
 * Result of ADSDK.initAd.
 */
public interface ADInitCallback {
    void onAdSuccess();

    void onAdError(String msg);
}
