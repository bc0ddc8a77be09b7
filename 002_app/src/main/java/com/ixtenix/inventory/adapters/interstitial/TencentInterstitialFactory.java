/*
 * Registers the interstitial adapter with the ad framework under the Tencent SDK id. It reports a
 * dynamic integration, a DEFAULT implementation id and the INTERSTITIAL ad type.
 */
package com.ixtenix.inventory.adapters.interstitial;

import ads.adapter.AdAdapter;
import ads.adapter.AdAdapterFactory;
import app.ads.type.AdType;

import java.util.Map;

public class TencentInterstitialFactory implements AdAdapterFactory {

    public static final String SDK_ID = "Tencent";

    public boolean isStaticIntegration() {
        return false;
    }

    /**
     * isCached and payload are not used by the adapter; every call returns a new
     * TencentInterstitialAdapter.
     */
    public AdAdapter create(final Map<String, String> placements, final Map<String, Object> payload, boolean isCached) {
        return new TencentInterstitialAdapter(placements, payload);
    }

    public String getSdkId() {
        return SDK_ID;
    }

    public String getImplementationId() {
        return "DEFAULT";
    }

    public AdType getAdType() {
        return AdType.INTERSTITIAL;
    }
}
