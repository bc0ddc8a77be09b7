/*
 * Registers interstitials for SDK id Bradedex under the DEFAULT implementation, not statically
 * integrated, and builds a fresh JkInterstitialAdapter from the placements and payload on each
 * create call; isTablet is not used.
 */
package com.ixtenix.inventory.adapter.interstitial;

import app.ads.type.AdType;
import ads.adapter.AdAdapterFactory;
import ads.adapter.AdAdapter;

import java.util.Map;

/**
 * Jk Interstitial 插屏工厂
 */
public class InterstitialFactory implements AdAdapterFactory {

    /**
     * Matches the banner factory's SDK_ID.
     */
    public static final String SDK_ID = "Bradedex";

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    @Override
    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }

    @Override
    public String getImplementationId() {
        return "DEFAULT";
    }

    @Override
    public boolean isStaticIntegration() {
        return false;
    }

    @Override
    public AdAdapter create(Map<String, String> placements, Map<String, Object> payload, boolean isTablet) {
        return new JkInterstitialAdapter(placements, payload);
    }
}
