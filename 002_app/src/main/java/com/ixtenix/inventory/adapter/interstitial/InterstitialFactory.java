package com.ixtenix.inventory.adapter.interstitial;

import app.ads.api.type.AdType2;
import app.core.ads.api.adapter.AdapterProxyProvider;
import app.core.ads.api.adapter.SdkAd;

import java.util.Map;

/**
 * Jk Interstitial 插屏工厂
 */
public class InterstitialFactory implements AdapterProxyProvider {

    /**
     * Same SDK id as the banner factory. The INTERSTITIAL ad type keeps the two providers apart.
     */
    public static final String SDK_ID = "Bradedex";

    @Override
    public String getSdkId() {
        return SDK_ID;
    }

    @Override
    public AdType2 getAdType() {
        return AdType2.INTERSTITIAL;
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
    public SdkAd create(Map<String, String> placements, Map<String, Object> payload, boolean b) {
        return new JkInterstitialAdapter(placements, payload);
    }
}
